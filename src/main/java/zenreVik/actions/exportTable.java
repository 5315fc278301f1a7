/*
 * Swing action that refreshes the manager's group table, reads its nTable node and hands it to the
 * Excel exporter, after printing the node's text form to the console; if the node is null it only
 * prints a message.
 */
package zenreVik.actions;

import zenreVik.demarre;
import zenreVik.exportBaseToExcel;
import zenreVik.gestionnaire;
import zenreVik.noeud;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * Action pour exporter la {@link gestionnaire#nTable} dans un classeur Ms Excel.
 */
public class exportTable extends AbstractAction {
	private noeud nTable = null;
	private gestionnaire instance = null;
	private static final long serialVersionUID=1L;
	
	public exportTable(gestionnaire instance) {
		this.instance=instance;
		
		putValue(NAME, "Exporter table Ms Excel");
		// The leading slash makes getResource resolve the icon from the classpath root.
		putValue(SMALL_ICON, new ImageIcon(demarre.class.getResource("/resources/exportbasetoexcel.png")));
		putValue(LARGE_ICON_KEY, new ImageIcon(demarre.class.getResource("/resources/exportbasetoexcel.png")));
		putValue(SHORT_DESCRIPTION, "Exporter la table dans un classeur Ms Excel.");
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		// The refresh runs first so that nTable is read again on every click and reflects the
		// current groups.
		instance.majTableGroupes();
		nTable=instance.nTable;

				if (nTable != null) {
				System.out.println(nTable.toWrite());
					exportBaseToExcel.exportTable(nTable);

				} else {
					System.out.println("nTable = null");
				}
		
	}

}
