/*
 * A saki_kikuchi_pair that also stores the saki_kikuchi_analyze instance given at construction,
 * with no further behavior.
 */
package xzli.project.saed;

class SakiKikuchiAnalyzeClosure2 extends saki_kikuchi_pair {
    final saki_kikuchi_analyze analyze;

    SakiKikuchiAnalyzeClosure2(final saki_kikuchi_analyze analyze) {
        super();
        this.analyze = analyze;
    }
}
