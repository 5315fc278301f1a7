/*
 * Shows the students of one year and formation from the shared base commandes.nBase in an editable
 * table, filtered by year, formation and TD group. Changing the year or formation runs
 * majTableFormation, which rebuilds the rows and the TD group choices; changing the group runs
 * majTableGroupes, which keeps only the matching students. Both replace nTable with clones of the
 * students shown, in row order. The save action relies on that order to find which base student
 * each row edits, then writes the whole base back to its file.
 */
package zenreVik;

import zenreVik.actions.exportBase;
import zenreVik.actions.exportTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/**
 * The window shown to the user is the separate frame built in initialize, filled once during
 * construction.
 */
public class gestionnaire extends JFrame {

	private static final long serialVersionUID = 1L;
	private JPanel contentPane;
	private JFrame frame;

	// Barre d'ouutils 
	private JComboBox<String> cYears;
	private JComboBox<String> cFormations;
	private JComboBox<String> cGroupeTD;
	/**
	 * Its model is replaced on each refresh and is built from String arrays, so every cell holds a
	 * String or null.
	 */
	private JTable table;
	
	private JScrollPane scrollPane_1;
	private JLabel lblGroupeTD;

	// Changement de la partie à afficher 
	private String defautYear = null;
	
	private JPanel panelNorth;
	

	// table de valeur et objet
	public noeud nTable = null;
	

	/**
	 * Create the frame.
	 */
	public gestionnaire() {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		getContentPane().setLayout(null);
		// The base is loaded only when no earlier window has loaded it, so every window works on
		// the same shared nodes.
		if(commandes.nBase == null) {
			commandes.nBase = recupeBases.recupeLaBase();
		}
		initialize();
	}

	/**
	 * @wbp.parser.entryPoint
	 */
	private void initialize() {
		frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.setBounds(100, 100, 1200, 651);
		frame.setTitle("Gestionnaire Base des inscriptions des étudiants");
		frame.setLocationRelativeTo(null);
				
			
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		frame.setContentPane(contentPane);
			
		// zone filtres	
		
		cYears = new JComboBox<>();
		cYears.setLocation(10, 25);
		cYears.setSize(168, 32);
		
		cFormations = new JComboBox<>();
		cFormations.setSize(289, 32);
		cFormations.setLocation(188, 25);
		
		cGroupeTD = new JComboBox<>();
		cGroupeTD.setBounds(485, 25, 180, 32);
		
		table = new JTable();
		table.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		// creation des item / options du menu deroulant

		for (noeud nChild : commandes.nBase.getChildren()) {
			cYears.addItem(nChild.getName());
			
			for(noeud nFormation : nChild.getChildren()) {
				cFormations.addItem(nFormation.getName());
				
			}
		}

		// The defaults are set before any listener is attached, so they trigger no refresh; the
		// single first refresh runs at the end of this method. Selecting index 0 throws if the
		// base holds no formation.
		defautYear = commandes.nBase.getAttributes("defaut_Year");
		cYears.setSelectedItem(defautYear);
		cFormations.setSelectedIndex(0);
		
		cYears.setVisible(true);
		cFormations.setVisible(true);
		cGroupeTD.setVisible(true);
		cYears.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				majTableFormation();
			}
		});
		
		cFormations.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				majTableFormation();
			}
		});
		
		cGroupeTD.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				majTableGroupes();
				
			}
		});
		
		// maj tableau
		table.setBounds(38, 136, 496, 199);
		// Columns keep their computed widths, and the scroll pane scrolls sideways instead of
		// squeezing them.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
				
		contentPane.setLayout(new BorderLayout(0, 0));
		
		scrollPane_1 = new JScrollPane();
		scrollPane_1.setViewportBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		contentPane.add(scrollPane_1, BorderLayout.CENTER);
		
		scrollPane_1.setViewportView(table);
		
		JPanel panelFiltre = new JPanel();
		panelFiltre.setLayout(null); 
		panelFiltre.setPreferredSize(new Dimension(400, 80));
		panelFiltre.setBackground(Color.gray);
		
		panelFiltre.add(cYears);
		panelFiltre.add(cFormations);
		
		JLabel lblYears = new JLabel("Année");
		lblYears.setFont(new Font("Tahoma", Font.BOLD, 12));
		lblYears.setHorizontalAlignment(SwingConstants.LEFT);
		lblYears.setBounds(10, 11, 72, 14);
		panelFiltre.add(lblYears);
		
		JLabel lblFormation = new JLabel("Formation");
		lblFormation.setFont(new Font("Tahoma", Font.BOLD, 12));
		lblFormation.setHorizontalAlignment(SwingConstants.LEFT);
		lblFormation.setBounds(188, 11, 101, 14);
		panelFiltre.add(lblFormation);
		
		lblGroupeTD = new JLabel("Groupe TD");
		lblGroupeTD.setFont(new Font("Tahoma", Font.BOLD, 12));
		lblGroupeTD.setBounds(489, 11, 121, 14);
		panelFiltre.add(lblGroupeTD);
		
		panelFiltre.add(cGroupeTD);
				
		panelNorth = new JPanel();
		contentPane.add(panelNorth, BorderLayout.NORTH);
		panelNorth.setLayout(new BorderLayout(0, 0));
		// menu
		JMenuBar menuBar = new JMenuBar();
		JMenu fileMenu = new JMenu("Fichier");
		JMenuItem exportItem = fileMenu.add(new exportTable(this));
		JMenuItem saveItem = new JMenuItem("Enregistrer les modifications");
		JMenuItem exitItem = new JMenuItem("Quitter");
		
		fileMenu.add(exportItem);
		fileMenu.add(new exportBase());
		fileMenu.add(saveItem);
		fileMenu.addSeparator();
		fileMenu.add(exitItem);
		menuBar.add(fileMenu);
		
		// Writes the cells of the rows shown into their students of the base, by the order of
		// their keys, then the base into its file.
		saveItem.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// A cell still being edited is committed first; otherwise its new text would not
				// be read below.
				if (table.isEditing()) {
					table.getCellEditor().stopCellEditing();
				}
				noeud nYears = commandes.nBase.getChild(cYears.getSelectedItem().toString());
				noeud nFormation = nYears.getChild(cFormations.getSelectedItem().toString());
				for (int row = 0; row < table.getRowCount(); row++) {
					int indexCol = 0;
					// Row i is taken as nTable's child i, because the refresh methods add clones
					// in the same order they fill rows. The clone only supplies the name, and the
					// write goes into the base's own student node.
					noeud nStudent = nFormation.getChild(nTable.getChildren().get(row).getName());
					for (Map.Entry<String, String> entry : nStudent.getAttributes().entrySet()) {
						// The cast holds because the model was built from String arrays.
						entry.setValue((String) table.getValueAt(row, indexCol++));
					}
				}
				try {
					// The whole base is rewritten, not only the formation shown, and a write error
					// is only printed.
					Files.writeString(Path.of(recupeBases.fichierBase()), commandes.nBase.toWrite());
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		});
		
		exitItem.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				frame.dispose();
			}
		});
		
		panelNorth.add(menuBar, BorderLayout.NORTH);
		panelNorth.add(panelFiltre);
		
		// This first fill runs after every component and listener exists.
		majTableFormation();
		frame.setVisible(true);
	}

	@SuppressWarnings("unchecked")
	private void majTableFormation() {
		noeud nYears = commandes.nBase.getChild(cYears.getSelectedItem().toString());

		nTable = new noeud("Table");
		nTable.setAttribut("defaut_Year", defautYear);
		
		if(nYears != null) {
			noeud nFormation = nYears.getChild(cFormations.getSelectedItem().toString());
			// A formation that the chosen year does not hold has no student.
			if (nFormation == null) {
				nFormation = new noeud(cFormations.getSelectedItem().toString());
			}

			nTable.setAttribut("Formation", cFormations.getSelectedItem().toString());
			nTable.setAttribut("GroupeTD", " - ");
			
			// The width is fixed at 31 columns. A student with fewer attributes leaves trailing
			// cells null, and one with more would index past the arrays.
			String[] head = new String[31];
			// The first child supplies the headers from its keys, and every child has a row.
			// Cells are matched by iteration position, so every student's map must list its keys
			// in the same order.
			String[][] data = new String[nFormation.getChildren().size()][31];
			
			int indexRow = 0;
			
			for (noeud nStudent : nFormation.getChildren()) {
				int indexCol = 0;
				for (Map.Entry<String, String> entry : nStudent.getAttributes().entrySet()) {

					if (indexRow == 0) {
						head[indexCol] = entry.getKey();
					}
					data[indexRow][indexCol] = entry.getValue();
					indexCol++;
				}
				indexRow++;
				
				// mise a jour de la table 

				try { 
	                // nTable gets one clone per row, in row order, which the save action uses to
	                // map rows back to base students.
	                nTable.addChild(nStudent.clone()); 
	            }catch (CloneNotSupportedException e) { 
	                e.printStackTrace(); 
	            } 
			}

			
			
			// Changing the combo's items can fire its action listener, which runs majTableGroupes
			// and replaces nTable. With " - " selected, it rebuilds nTable with every student.
			cGroupeTD.removeAllItems();
			
			List<String> lGroupeTD = new ArrayList<>();
			lGroupeTD.add(" - ");
			
			if (nFormation != null) {

				for (noeud nStudent : nFormation.getChildren()) {

					if (nStudent.getAttributes("Groupe_TD") != null) {

						String GroupeTD = nStudent.getAttributes("Groupe_TD");

						// A value is added once, and only when its text after
						// supprimeCaracatresSpeciaux.TousLesCaracatresSpeciaux is not empty. For
						// example, groups G1, G2, G1 give the options " - ", G1, G2.
						if (GroupeTD != null && supprimeCaracatresSpeciaux
								.TousLesCaracatresSpeciaux(GroupeTD).length() > 0 && !lGroupeTD.contains(GroupeTD)) {
							lGroupeTD.add(GroupeTD);
						}
					}
				}
			}
			for (String option : lGroupeTD) {
				cGroupeTD.addItem(option);
			}
			

			// With no students, the table has no rows.
			table.setModel(new DefaultTableModel(data, head));

			for (int columnIndex = 0; columnIndex < table.getColumnCount(); columnIndex++) {
				table.getColumnModel().getColumn(columnIndex).setPreferredWidth(getMaxColumnWidth(table, columnIndex));
			}

			table.revalidate();
			table.repaint();
		}
	}

	@SuppressWarnings("unchecked")
	public void majTableGroupes() {

		String GroupeTD = (String) cGroupeTD.getSelectedItem();

		// mise a jour de la table
		nTable = new noeud("Table");
		nTable.setAttribut("defaut_Year", defautYear);
		
		if(cGroupeTD.getSelectedItem() != null) {
			nTable.setAttribut("GroupeTD", cGroupeTD.getSelectedItem().toString());
		}else {
			nTable.setAttribut("GroupeTD", " - ");
		}
		
		
		if (GroupeTD != null) {

			noeud nYears = commandes.nBase.getChild(cYears.getSelectedItem().toString());
			
			nTable.setAttribut("Formation", cFormations.getSelectedItem().toString());
			
			if(nYears != null) {
				noeud nFormation = nYears.getChild(cFormations.getSelectedItem().toString());
				// A formation that the chosen year does not hold has no student.
				if (nFormation == null) {
					nFormation = new noeud(cFormations.getSelectedItem().toString());
				}
				
				String[] head = new String[31];
				// Matching rows fill from the top, and the table keeps only those rows.
				String[][] data = new String[nFormation.getChildren().size()][31];
				
				int indexRow = 0;
				for (noeud nStudent : nFormation.getChildren()) {
					int indexCol = 0;
					// Only students whose "Groupe_TD" equals the selection get a row. " - " is the
					// first option added by majTableFormation and shows every student.
					boolean trouve = GroupeTD.equals(nStudent.getAttributes("Groupe_TD")) || GroupeTD.equals(" - ");
					
					for (Map.Entry<String, String> entry : nStudent.getAttributes().entrySet()) {
						
						// The first student supplies the headers from its keys.
						if (nStudent == nFormation.getFirstChild()) {
							head[indexCol] = entry.getKey();
						}
						if (trouve) {
							data[indexRow][indexCol] = entry.getValue();
						}
						indexCol++;
					}					
					if (trouve) {
						indexRow++;
						
						// mise a jour de la table

						try { 
				            nTable.addChild(nStudent.clone()); 
				        }catch (CloneNotSupportedException e) { 
				            e.printStackTrace(); 
				        } 
					}
			
				}
				
				// Only the filled rows are kept. For example, 5 students with 2 in G1 give a 5-row
				// array trimmed to 2.
				table.setModel(new DefaultTableModel(Arrays.copyOf(data, indexRow), head));
				
				for (int columnIndex = 0; columnIndex < table.getColumnCount(); columnIndex++) {
					table.getColumnModel().getColumn(columnIndex)
							.setPreferredWidth(getMaxColumnWidth(table, columnIndex));
				}
			
				table.revalidate();
				table.repaint();
			}
		}
	}
	
	/**
	 * Returns the widest rendered cell in the column, at least 36, plus 4 pixels. Each cell is
	 * rendered with a fresh default renderer rather than the table's own, and the header is not
	 * measured. For example, cells 50 and 80 wide give 84, and an empty column gives 40.
	 */
	private static int getMaxColumnWidth(JTable table, int columnIndex) {
		
		int maxWidth = 36;
		
		DefaultTableCellRenderer cellRenderer = new DefaultTableCellRenderer();
		
		if (cellRenderer != null) {
			for (int row = 0; row < table.getRowCount(); row++) {
				Component cellComponent = cellRenderer.getTableCellRendererComponent(table,
						table.getValueAt(row, columnIndex), false, false, row, columnIndex);
				maxWidth = Math.max(maxWidth, cellComponent.getPreferredSize().width);
			}
		}
		
		return maxWidth + 4;
	}
}
