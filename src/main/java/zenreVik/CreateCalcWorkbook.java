package zenreVik;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.WorkbookUtil;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Ecrit le tableau construit par exportBaseToExcel dans le classeur nom.xlsx du dossier courant :
 * une feuille par ligne, nommée d'après la colonne 0, les libellés des colonnes 1 à 27 sur sa
 * première ligne, puis une ligne par étudiant du String[][] de la colonne 28.
 */
public class CreateCalcWorkbook {

	public CreateCalcWorkbook(Object[][] dataTable, String nom) {
		File fichier = new File(nom + ".xlsx");
		try (XSSFWorkbook classeur = new XSSFWorkbook(); FileOutputStream sortie = new FileOutputStream(fichier)) {
			for (Object[] ligne : dataTable) {
				Sheet feuille = classeur.createSheet(WorkbookUtil.createSafeSheetName(String.valueOf(ligne[0])));
				Row entete = feuille.createRow(0);
				for (int col = 1; col <= 27; col++) {
					entete.createCell(col - 1).setCellValue((String) ligne[col]);
				}
				String[][] etudiants = (String[][]) ligne[28];
				for (int i = 0; etudiants != null && i < etudiants.length; i++) {
					Row rEtudiant = feuille.createRow(i + 1);
					for (int col = 0; col < etudiants[i].length; col++) {
						if (etudiants[i][col] != null) {
							rEtudiant.createCell(col).setCellValue(etudiants[i][col]);
						}
					}
				}
			}
			classeur.write(sortie);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		System.out.println(fichier.getAbsolutePath());
	}
}
