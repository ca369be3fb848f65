package unnamed;

/** Takes the text typed at a prompt. */
interface InputDialog {
    void submit(String text);
}
