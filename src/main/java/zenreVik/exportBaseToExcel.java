/*
 * Turns student nodes into nested arrays and hands them to CreateCalcWorkbook. exportBase takes
 * every formation of the year named by the base's "defaut_Year" attribute, and exportTable takes
 * the children of one table node. Both build rows of 29 cells: cell 0 is a label, cells 1 to 27
 * are fixed column headers, and cell 28 holds a students-by-27 String array whose column k is
 * labelled by header k+1. When there is nothing to export, an error dialog is shown instead.
 */
package zenreVik;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Has no state of its own. exportBase reads the shared commandes.nBase, and exportTable reads only
 * the node it is given.
 */
public class exportBaseToExcel {
	
	/**
	 * Builds one row per formation of the default year, in the order getChildren returns them. The
	 * default year is looked up once for the row count and again for the loop, so the base must
	 * not change between the two lookups.
	 */
	public static void exportBase() {
        // One row per formation, each with 29 cells: the label, 27 headers and the student array.
        // For 4 formations this is a 4 by 29 array.
        Object dataTable [][] = new Object[commandes.nBase.getChild(commandes.nBase.getAttributes("defaut_Year")).getNumberChildren()][29]; // l'ensemble des informations de la bases
        String [][] sousData; // informations de la table, le nom du groupe est repersenter dans un tableau différent
        int indexFormation = 0;
        for(noeud formation : commandes.nBase.getChild(commandes.nBase.getAttributes("defaut_Year")).getChildren()) {
        	// The formation's node name labels the row and is repeated as cell 0 of each of its
        	// student rows.
        	dataTable[indexFormation][0] = formation.getName();
    		dataTable[indexFormation][1] = "Formation";
    		// Headers 2 to 27 are the attribute keys read for each student below, in the same
    		// order but one column to the right, while header 1 heads the formation-name column.
    		dataTable[indexFormation][2] = "Individu_-_Code_Etudiant";
    		dataTable[indexFormation][3] = "Individu_-_Prenom";
    		dataTable[indexFormation][4] = "Individu_-_Nom";
    		dataTable[indexFormation][5] = "Profil_etudiant_lib.";
    		dataTable[indexFormation][6] = "Individu_-_Tel._portable";
    		dataTable[indexFormation][7] = "Individu_-_Email_personnel";
    		dataTable[indexFormation][8] = "Individu_-_Email";
    		dataTable[indexFormation][9] = "Groupe";
    		dataTable[indexFormation][10] = "Groupe_Principal";
    		dataTable[indexFormation][11] = "Groupe_TD";
    		dataTable[indexFormation][12] = "Groupe_Langue";
    		dataTable[indexFormation][13] = "LV1";
            dataTable[indexFormation][14] = "LV2";
            dataTable[indexFormation][15] = "Groupe_Informatique";
            dataTable[indexFormation][16] = "Atelier-rentree_horaire";
            dataTable[indexFormation][17] = "Atelier_pre-rentree_enseignant";
            dataTable[indexFormation][18] = "Atelier_pre-rentree_salle";
            dataTable[indexFormation][19] = "UE_Libre";
            dataTable[indexFormation][20] = "Covoiturage";
            dataTable[indexFormation][21] = "Etudiant_Covoiturage";
            dataTable[indexFormation][22] = "Stage_1";
            dataTable[indexFormation][23] = "Num_convention_1";
            dataTable[indexFormation][24] = "Periode_1";
            dataTable[indexFormation][25] = "Stage_2";
            dataTable[indexFormation][26] = "Num_convention_2";
            dataTable[indexFormation][27] = "Periode_2";
            
            // A fresh array is made per formation, so rows never share student data. Its 27
            // columns are the formation name plus 26 attributes. For example, 3 students give a 3
            // by 27 array, and header dataTable[i][4] "Individu_-_Nom" labels sousData[j][3].
            sousData = new String[formation.getNumberChildren()][27];
        	int indexStudent = 0;
        	for(noeud Student : formation.getChildren()) {
        		// Every student row repeats the formation's node name rather than an attribute of
        		// the student.
        		sousData[indexStudent][0] = formation.getName();
        		sousData[indexStudent][1] = Student.getAttributes("Individu_-_Code_Etudiant");
        		sousData[indexStudent][2] = Student.getAttributes("Individu_-_Prenom");
        		sousData[indexStudent][3] = Student.getAttributes("Individu_-_Nom");
        		sousData[indexStudent][4] = Student.getAttributes("Profil_etudiant_lib.");
        		sousData[indexStudent][5] = Student.getAttributes("Individu_-_Tel._portable");
        		sousData[indexStudent][6] = Student.getAttributes("Individu_-_Email_personnel");
        		sousData[indexStudent][7] = Student.getAttributes("Individu_-_Email");
        		sousData[indexStudent][8] = Student.getAttributes("Groupe");
        		sousData[indexStudent][9] = Student.getAttributes("Groupe_Principal");
        		sousData[indexStudent][10] = Student.getAttributes("Groupe_TD");
        		sousData[indexStudent][11] = Student.getAttributes("Groupe_Langue");
        		sousData[indexStudent][12] = Student.getAttributes("LV1");
        		sousData[indexStudent][13] = Student.getAttributes("LV2");
        		sousData[indexStudent][14] = Student.getAttributes("Groupe_Informatique");
        		sousData[indexStudent][15] = Student.getAttributes("Atelier-rentree_horaire");
        		sousData[indexStudent][16] = Student.getAttributes("Atelier_pre-rentree_enseignant");
        		sousData[indexStudent][17] = Student.getAttributes("Atelier_pre-rentree_salle");
        		sousData[indexStudent][18] = Student.getAttributes("UE_Libre");
        		sousData[indexStudent][19] = Student.getAttributes("Covoiturage");
        		sousData[indexStudent][20] = Student.getAttributes("Etudiant_Covoiturage");
        		sousData[indexStudent][21] = Student.getAttributes("Stage_1");
        		sousData[indexStudent][22] = Student.getAttributes("Num_convention_1");
        		sousData[indexStudent][23] = Student.getAttributes("Periode_1");
        		sousData[indexStudent][24] = Student.getAttributes("Stage_2");
        		sousData[indexStudent][25] = Student.getAttributes("Num_convention_2");
        		sousData[indexStudent][26] = Student.getAttributes("Periode_2");
        		
        		// This is set on each pass, so the row ends up holding the full array. A formation
        		// with no student never enters the loop and keeps null in cell 28.
        		dataTable[indexFormation][28] = sousData;
        		indexStudent++;
        	}
        	indexFormation++;
        }
        // True whenever the default year has at least one formation, even if none of its
        // formations has students.
        if (dataTable.length > 0) {
        	// The whole table goes out in one call, named "Base".
        	new CreateCalcWorkbook(dataTable,"Base");
        }else {
            JPanel panel = new JPanel();
            JLabel message = new JLabel("<html><p>La base de données est nulle.</p></html>");
            panel.add(message);
            JOptionPane.showMessageDialog(null, panel,"Erreur",JOptionPane.ERROR_MESSAGE);
        }

	}
	

	/**
	 * Builds the same layout as exportBase, but as a single row for the students held as children
	 * of nTable.
	 */
	public static void exportTable(noeud nTable) {
        Object dataTable [][] = new Object[1][29]; // l'ensemble des informations de la bases
        String [][] sousData; // informations de la table, le nom du groupe est repersenter dans un tableau différent
        // The formation label comes from the first child's "IAE_-_Etape_lib." attribute. The label
        // names the row and is also the second argument to CreateCalcWorkbook. An nTable with no
        // child has no label and gets the error dialog below.
        String formation = nTable.getNumberChildren() > 0 ? nTable.getFirstChild().getAttributes("IAE_-_Etape_lib.") : null;
        	dataTable[0][0] = formation;
    		// The headers match exportBase's, so both exports share one column layout.
    		dataTable[0][1] = "Formation";
    		dataTable[0][2] = "Individu_-_Code_Etudiant";
    		dataTable[0][3] = "Individu_-_Prenom";
    		dataTable[0][4] = "Individu_-_Nom";
    		dataTable[0][5] = "Profil_etudiant_lib.";
    		dataTable[0][6] = "Individu_-_Tel._portable";
    		dataTable[0][7] = "Individu_-_Email_personnel";
    		dataTable[0][8] = "Individu_-_Email";
    		dataTable[0][9] = "Groupe";
    		dataTable[0][10] = "Groupe_Principal";
    		dataTable[0][11] = "Groupe_TD";
    		dataTable[0][12] = "Groupe_Langue";
    		dataTable[0][13] = "LV1";
            dataTable[0][14] = "LV2";
            dataTable[0][15] = "Groupe_Informatique";
            dataTable[0][16] = "Atelier-rentree_horaire";
            dataTable[0][17] = "Atelier_pre-rentree_enseignant";
            dataTable[0][18] = "Atelier_pre-rentree_salle";
            dataTable[0][19] = "UE_Libre";
            dataTable[0][20] = "Covoiturage";
            dataTable[0][21] = "Etudiant_Covoiturage";
            dataTable[0][22] = "Stage_1";
            dataTable[0][23] = "Num_convention_1";
            dataTable[0][24] = "Periode_1";
            dataTable[0][25] = "Stage_2";
            dataTable[0][26] = "Num_convention_2";
            dataTable[0][27] = "Periode_2";
            
            // One row per child of nTable, sized from the same child list the loop walks.
            sousData = new String[nTable.getChildren().size()][27];
        	int indexStudent = 0;
        	for(noeud Student : nTable.getChildren()) {
        		// Unlike exportBase, column 0 comes from each student's own "IAE_-_Etape_lib."
        		// attribute, so students in one table may show different labels.
        		sousData[indexStudent][0] = Student.getAttributes("IAE_-_Etape_lib.");
        		sousData[indexStudent][1] = Student.getAttributes("Individu_-_Code_Etudiant");
        		sousData[indexStudent][2] = Student.getAttributes("Individu_-_Prenom");
        		sousData[indexStudent][3] = Student.getAttributes("Individu_-_Nom");
        		sousData[indexStudent][4] = Student.getAttributes("Profil_etudiant_lib.");
        		sousData[indexStudent][5] = Student.getAttributes("Individu_-_Tel._portable");
        		sousData[indexStudent][6] = Student.getAttributes("Individu_-_Email_personnel");
        		sousData[indexStudent][7] = Student.getAttributes("Individu_-_Email");
        		sousData[indexStudent][8] = Student.getAttributes("Groupe");
        		sousData[indexStudent][9] = Student.getAttributes("Groupe_Principal");
        		sousData[indexStudent][10] = Student.getAttributes("Groupe_TD");
        		sousData[indexStudent][11] = Student.getAttributes("Groupe_Langue");
        		sousData[indexStudent][12] = Student.getAttributes("LV1");
        		sousData[indexStudent][13] = Student.getAttributes("LV2");
        		sousData[indexStudent][14] = Student.getAttributes("Groupe_Informatique");
        		sousData[indexStudent][15] = Student.getAttributes("Atelier-rentree_horaire");
        		sousData[indexStudent][16] = Student.getAttributes("Atelier_pre-rentree_enseignant");
        		sousData[indexStudent][17] = Student.getAttributes("Atelier_pre-rentree_salle");
        		sousData[indexStudent][18] = Student.getAttributes("UE_Libre");
        		sousData[indexStudent][19] = Student.getAttributes("Covoiturage");
        		sousData[indexStudent][20] = Student.getAttributes("Etudiant_Covoiturage");
        		sousData[indexStudent][21] = Student.getAttributes("Stage_1");
        		sousData[indexStudent][22] = Student.getAttributes("Num_convention_1");
        		sousData[indexStudent][23] = Student.getAttributes("Periode_1");
        		sousData[indexStudent][24] = Student.getAttributes("Stage_2");
        		sousData[indexStudent][25] = Student.getAttributes("Num_convention_2");
        		sousData[indexStudent][26] = Student.getAttributes("Periode_2");
        		
        		// Reassigned on each pass, as in exportBase. The row only holds the array once a
        		// child has been seen.
        		dataTable[0][28] = sousData;
        		indexStudent++;
        	}

        // This tests the student count, because dataTable always has its one row.
        if (sousData.length > 0) {
        	new CreateCalcWorkbook(dataTable,formation);
        }else {
            JPanel panel = new JPanel();
            JLabel message = new JLabel("<html><p>La base de données est nulle.</p></html>");
            panel.add(message);
            JOptionPane.showMessageDialog(null, panel,"Erreur",JOptionPane.ERROR_MESSAGE);
        }

	}
	
}
