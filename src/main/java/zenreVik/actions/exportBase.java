package zenreVik.actions;

import zenreVik.demarre;
import zenreVik.exportBaseToExcel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * Action pour exporter l'année par défaut de la base dans un classeur Ms Excel, une feuille par
 * formation.
 */
public class exportBase extends AbstractAction {
	private static final long serialVersionUID=1L;
	
	public exportBase() {
		putValue(NAME, "Exporter base Ms Excel");
		putValue(SMALL_ICON, new ImageIcon(demarre.class.getResource("/resources/exportbasetoexcel.png")));
		putValue(LARGE_ICON_KEY, new ImageIcon(demarre.class.getResource("/resources/exportbasetoexcel.png")));
		putValue(SHORT_DESCRIPTION, "Exporter la base dans un classeur Ms Excel.");
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		exportBaseToExcel.exportBase();
	}

}
