/*
 * Builds a small base whose names and values hold markup characters, quotes, a newline and a tab,
 * writes it with toWrite and reads it back through recupeLaBase. The tree read back must print the
 * same text, keep children and attributes in order, and keep the childless year 2030.
 */
package zenreVik;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

class recupeBasesTest {

	@Test
	void uneBaseEcriteEtRelueEstLaMeme() throws Exception {
		noeud nBase = new noeud("Base");
		nBase.setAttribut("defaut_Year", "2031");
		noeud nYear = new noeud("2031");
		// Checks escaping of the nom attribute as well as of ordinary attributes.
		noeud nFormation = new noeud("L3 <Gestion> & \"Droit\"");
		noeud nStudent = new noeud("A");
		nStudent.setAttribut("Individu_-_Nom", "Dupré & fils <\"l'aîné\">");
		nStudent.setAttribut("Groupe_TD", " - ");
		// XML would turn an unescaped newline or tab in an attribute into a space, so this checks
		// the character references.
		nStudent.setAttribut("Adresse", "1 rue\n\tdes Lilas");
		nBase.addChild(nYear);
		nBase.addChild(new noeud("2030"));
		nYear.addChild(nFormation);
		nFormation.addChild(nStudent);
		nFormation.addChild(new noeud("B"));

		Path fichier = Files.createTempFile("base", ".xml");
		try {
			Files.writeString(fichier, nBase.toWrite());
			System.setProperty("base", fichier.toString());
			noeud nLue = recupeBases.recupeLaBase();

			// The same text means the same names, attributes and order all through the tree.
			assertEquals(nBase.toWrite(), nLue.toWrite());
			noeud nFormationLue = nLue.getChild("2031").getChild("L3 <Gestion> & \"Droit\"");
			assertEquals(List.of("A", "B"), List.of(nFormationLue.getChildren().get(0).getName(), nFormationLue.getChildren().get(1).getName()));
			assertEquals(nStudent.getAttributes().entrySet().stream().toList(),
					nFormationLue.getFirstChild().getAttributes().entrySet().stream().toList());
			// Both years come back, including 2030, which is written as an empty element.
			assertEquals(2, nLue.getNumberChildren());
		} finally {
			Files.delete(fichier);
		}
	}
}
