/*
 * Drives the gestionnaire window as demarre opens it, against a temporary base file named through
 * the "base" system property. Each test changes combo selections and clicks menu items on the
 * Swing event thread, then reads the table, the exported workbooks or the base file written back.
 * The helpers find components by walking the window's component tree from the frame found after
 * startup.
 */
package zenreVik;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Le gestionnaire tel que demarre l'ouvre, sur une base de test.
 */
class gestionnaireTest {

	/**
	 * Year 2031 is the default, with three Licence students in TD1 and TD2 and two Master
	 * students, one with the group " - "; 2030 holds a single Licence student and no Master.
	 */
	static final String BASE = """
			<noeud nom="Base" defaut_Year="2031">
			<noeud nom="2031">
			<noeud nom="Licence">
			<noeud nom="A" IAE_-_Etape_lib.="Licence" Individu_-_Code_Etudiant="A" Individu_-_Nom="Alpha" Groupe_TD="TD1"/>
			<noeud nom="B" IAE_-_Etape_lib.="Licence" Individu_-_Code_Etudiant="B" Individu_-_Nom="Bravo" Groupe_TD="TD2"/>
			<noeud nom="C" IAE_-_Etape_lib.="Licence" Individu_-_Code_Etudiant="C" Individu_-_Nom="Charlie" Groupe_TD="TD1"/>
			</noeud>
			<noeud nom="Master">
			<noeud nom="D" IAE_-_Etape_lib.="Master" Individu_-_Code_Etudiant="D" Individu_-_Nom="Delta" Groupe_TD=" - "/>
			<noeud nom="E" IAE_-_Etape_lib.="Master" Individu_-_Code_Etudiant="E" Individu_-_Nom="Echo" Groupe_TD="TD1"/>
			</noeud>
			</noeud>
			<noeud nom="2030">
			<noeud nom="Licence">
			<noeud nom="F" IAE_-_Etape_lib.="Licence" Individu_-_Code_Etudiant="F" Individu_-_Nom="Foxtrot" Groupe_TD="TD1"/>
			</noeud>
			</noeud>
			</noeud>
			""";

	Path fichierBase;
	JFrame fenetre;

	@BeforeEach
	void ouvre() throws Exception {
		fichierBase = Files.createTempFile("base", ".xml");
		Files.writeString(fichierBase, BASE);
		// Set before demarre.main so that recupeLaBase reads this temporary file.
		System.setProperty("base", fichierBase.toString());
		commandes.nBase = null;
		demarre.main(new String[0]);
		// The empty task runs only after the one queued by main, so the window exists once this
		// returns.
		SwingUtilities.invokeAndWait(() -> { });
		// The window is picked out by its title among all frames.
		for (Frame f : Frame.getFrames()) {
			if (f.isShowing() && "Gestionnaire Base des inscriptions des étudiants".equals(f.getTitle())) {
				fenetre = (JFrame) f;
			}
		}
	}

	@AfterEach
	void ferme() throws Exception {
		for (Frame f : Frame.getFrames()) {
			f.dispose();
		}
		Files.delete(fichierBase);
	}

	@Test
	void demarreOuvreLaBaseSurLAnneeParDefaut() {
		// Combos come in tree order: 0 is the year, 1 the formation, 2 the TD group.
		assertEquals("2031", combos().get(0).getSelectedItem());
		assertEquals("Licence", combos().get(1).getSelectedItem());
		JTable table = table();
		assertEquals(List.of("IAE_-_Etape_lib.", "Individu_-_Code_Etudiant", "Individu_-_Nom", "Groupe_TD"),
				List.of(table.getColumnName(0), table.getColumnName(1), table.getColumnName(2), table.getColumnName(3)));
		// Column 2 is Individu_-_Nom.
		assertEquals(List.of("Alpha", "Bravo", "Charlie"), colonne(2));
	}

	@Test
	void groupeTDNeMontreEtNExporteQueSesEtudiants() throws Exception {
		choisit(2, "TD1");
		assertEquals(List.of("Alpha", "Charlie"), colonne(2));
		clique("Exporter table Ms Excel");
		// With TD1 selected, the table export writes Licence.xlsx holding only A and C.
		assertEquals(Map.of("Licence", List.of("A", "C")), exporte("Licence"));

		choisit(1, "Master");
		JComboBox<String> cGroupeTD = combos().get(2);
		// For Master the TD group combo lists exactly " - " and TD1, and choosing " - " still
		// shows both D and E.
		assertEquals(List.of(" - ", "TD1"), List.of(cGroupeTD.getItemAt(0), cGroupeTD.getItemAt(1)));
		assertEquals(2, cGroupeTD.getItemCount());
		choisit(2, " - ");
		assertEquals(List.of("D", "E"), colonne(1));
	}

	@Test
	void anneeMontreLesEtudiantsDeCetteAnnee() throws Exception {
		choisit(0, "2030");
		assertEquals(List.of("F"), colonne(1));
		choisit(1, "Master");
		// Master has no students in 2030, so the table is empty.
		assertEquals(0, table().getRowCount());
	}

	@Test
	void exporterBaseEcritUneFeuilleParFormationDeLAnneeParDefaut() throws Exception {
		clique("Exporter base Ms Excel");
		// Only the default year 2031 is exported to Base.xlsx, one sheet per formation, so F from
		// 2030 is absent.
		assertEquals(Map.of("Licence", List.of("A", "B", "C"), "Master", List.of("D", "E")), exporte("Base"));
	}

	@Test
	void enregistrerEcritLaCelluleModifieeDansLaBase() throws Exception {
		choisit(2, "TD2");
		SwingUtilities.invokeAndWait(() -> {
			// Row 0 is Bravo, the only TD2 student, and column 2 is the name; the text is typed
			// into the open editor.
			table().editCellAt(0, 2);
			((JTextField) table().getEditorComponent()).setText("Bravissimo");
		});
		clique("Enregistrer les modifications");
		// The base is read again from the file, so this checks what was saved; attribute order is
		// kept.
		noeud nStudent = recupeBases.recupeLaBase().getChild("2031").getChild("Licence").getChild("B");
		assertEquals(List.of("Licence", "B", "Bravissimo", "TD2"), List.copyOf(nStudent.getAttributes().values()));
	}

	@Test
	void exporterTableEcritLesEtudiantsDeLaFormation() throws Exception {
		clique("Exporter table Ms Excel");
		assertEquals(Map.of("Licence", List.of("A", "B", "C")), exporte("Licence"));

		// Une table vide, ici une formation absente de l'année, donne le message d'erreur.
		choisit(0, "2030");
		choisit(1, "Master");
		// invokeLater, because the modal error dialog would block invokeAndWait until it closes;
		// the empty invokeAndWait below still returns while the dialog is open, since a modal
		// dialog keeps dispatching events.
		SwingUtilities.invokeLater(item("Exporter table Ms Excel")::doClick);
		SwingUtilities.invokeAndWait(() -> { });
		List<String> dialogues = new ArrayList<>();
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog dialogue && dialogue.isShowing()) {
				dialogues.add(dialogue.getTitle());
				SwingUtilities.invokeAndWait(dialogue::dispose);
			}
		}
		// Exactly one dialog, titled "Erreur", opened.
		assertEquals(List.of("Erreur"), dialogues);
	}

	/** Les codes des étudiants de chaque feuille du classeur nom.xlsx, effacé après lecture. */
	static Map<String, List<String>> exporte(String nom) throws Exception {
		File fichier = new File(nom + ".xlsx");
		Map<String, List<String>> feuilles = new LinkedHashMap<>();
		try (Workbook classeur = WorkbookFactory.create(fichier)) {
			for (Sheet feuille : classeur) {
				// getLastCellNum is one past the last index, so 27 means header cells 0 to 26.
				assertEquals(27, feuille.getRow(0).getLastCellNum());
				assertEquals("Formation", feuille.getRow(0).getCell(0).getStringCellValue());
				assertEquals("Individu_-_Code_Etudiant", feuille.getRow(0).getCell(1).getStringCellValue());
				List<String> codes = new ArrayList<>();
				for (int i = 1; i <= feuille.getLastRowNum(); i++) {
					// The first cell of each student row must equal the sheet name, its formation.
					assertEquals(feuille.getSheetName(), feuille.getRow(i).getCell(0).getStringCellValue());
					codes.add(feuille.getRow(i).getCell(1).getStringCellValue());
				}
				feuilles.put(feuille.getSheetName(), codes);
			}
		} finally {
			// The workbook is deleted even when an assertion fails.
			Files.delete(fichier.toPath());
		}
		return feuilles;
	}

	void choisit(int combo, String item) throws Exception {
		// Runs on the event thread and waits, so listeners have updated the table before the next
		// read.
		SwingUtilities.invokeAndWait(() -> combos().get(combo).setSelectedItem(item));
	}

	/**
	 * Reads the table found anew for each row, after any change of selection.
	 */
	List<Object> colonne(int col) {
		List<Object> valeurs = new ArrayList<>();
		for (int row = 0; row < table().getRowCount(); row++) {
			valeurs.add(table().getValueAt(row, col));
		}
		return valeurs;
	}

	void clique(String libelle) throws Exception {
		SwingUtilities.invokeAndWait(item(libelle)::doClick);
	}

	/**
	 * Null when no item carries the label, so clique then fails with a NullPointerException.
	 */
	JMenuItem item(String libelle) {
		for (JMenuItem item : composants(fenetre, JMenuItem.class)) {
			if (libelle.equals(item.getText())) {
				return item;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	List<JComboBox<String>> combos() {
		List<JComboBox<String>> combos = new ArrayList<>();
		for (JComboBox<?> combo : composants(fenetre, JComboBox.class)) {
			// composants returns raw JComboBox, hence the unchecked cast.
			combos.add((JComboBox<String>) combo);
		}
		return combos;
	}

	JTable table() {
		// The first JTable in depth-first order.
		return composants(fenetre, JTable.class).get(0);
	}

	/**
	 * Depth-first, each component before its children; a JMenu's items live in its popup rather
	 * than among its components, so they are reached through getMenuComponents.
	 */
	static <T> List<T> composants(Component racine, Class<T> type) {
		List<T> trouves = new ArrayList<>();
		if (type.isInstance(racine)) {
			trouves.add(type.cast(racine));
		}
		Component[] enfants = racine instanceof JMenu menu ? menu.getMenuComponents() : ((Container) racine).getComponents();
		for (Component enfant : enfants) {
			trouves.addAll(composants(enfant, type));
		}
		return trouves;
	}
}
