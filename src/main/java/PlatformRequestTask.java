/**
 * Opens the site address through the platform; failures are silently ignored.
 */
final class PlatformRequestTask implements Runnable {
    PlatformRequestTask(SudokuCanvas canvas) {}

    public final void run() {
        try {
            MainMidlet.instance.platformRequest(SudokuTexts.siteUrl);
        } catch (Exception e) {
        }
    }
}
