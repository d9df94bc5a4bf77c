/*
 * Holds three integer indices h, k and l, each starting at zero.
 */
package xzli.project.qsaed;

public class parameter_hkl {
	int h = 0, k = 0, l = 0;
}
