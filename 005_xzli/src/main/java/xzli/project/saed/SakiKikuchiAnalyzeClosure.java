/*
 * Extends saki_kikuchi_pair and keeps the saki_kikuchi_analyze instance passed to its constructor;
 * it adds nothing else.
 */
package xzli.project.saed;

class SakiKikuchiAnalyzeClosure extends saki_kikuchi_pair {
    final saki_kikuchi_analyze analyze;

    SakiKikuchiAnalyzeClosure(final saki_kikuchi_analyze analyze) {
        super();
        this.analyze = analyze;
    }
}
