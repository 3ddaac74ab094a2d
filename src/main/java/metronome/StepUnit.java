/*
 * Two step modes, BEAT and SECTION, each with a label.
 */
package metronome;

public enum StepUnit {

    // 节拍单位
    BEAT("节拍"),

    // 小节单位
    SECTION("小节");;

    public String label;

    StepUnit(String label) {
        this.label = label;
    }
}
