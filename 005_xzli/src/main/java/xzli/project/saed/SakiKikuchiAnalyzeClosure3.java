/*
 * Extends saki_kikuchi_pair only to hold the saki_kikuchi_analyze reference passed in when it is
 * built.
 */
package xzli.project.saed;

class SakiKikuchiAnalyzeClosure3 extends saki_kikuchi_pair {
    final saki_kikuchi_analyze analyze;

    SakiKikuchiAnalyzeClosure3(saki_kikuchi_analyze analyze) {
        super();
        this.analyze = analyze;
    }
}
