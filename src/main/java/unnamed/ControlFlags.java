package unnamed;

/**
 * Non-zero stops ParamsBuilder from filling missing values.
 */
class ControlFlags {
    static int state;
}
