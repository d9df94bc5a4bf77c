package xzli.project;

// greatest common divisor of Miller (-Bravais) indices, positive; zeros are left out, 1 when all are 0
public class common_divisor {

	public static int find(int... n) {
		int gcd = 0;
		for (int i = 0; i < n.length; i++) {
			int a = Math.abs(n[i]);
			while (a != 0) {
				int t = gcd % a;
				gcd = a;
				a = t;
			}
		}
		return gcd == 0 ? 1 : gcd;
	}
}
