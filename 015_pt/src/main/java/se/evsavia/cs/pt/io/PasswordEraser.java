package se.evsavia.cs.pt.io;

/**
 * Prints the prompt and then keeps rewriting the line, so that a character the terminal echoes
 * after the prompt is blanked at once, until stopErasing is called.
 */
class PasswordEraser implements Runnable {
	
	private String prompt;
	private volatile boolean erasing = true;
	
	PasswordEraser(String prompt) {
		this.prompt = prompt;
	}
	
	@Override
	public void run() {
		System.out.print(prompt);
		System.out.flush();
		while (erasing) {
			// Back to the line start, blank the place after the prompt and return there.
			System.out.print("\r" + prompt + " \r" + prompt);
			System.out.flush();
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
	
	void stopErasing() {
		erasing = false;
	}
}
