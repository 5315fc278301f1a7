package zenreVik;

import javax.swing.SwingUtilities;

/**
 * Démarre le programme : ouvre le gestionnaire.
 */
public class demarre {

	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				new gestionnaire();
			}
		});
	}
}
