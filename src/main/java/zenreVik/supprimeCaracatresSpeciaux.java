package zenreVik;

public class supprimeCaracatresSpeciaux {

	/**
	 * La chaîne sans ses caractères qui ne sont ni lettre ni chiffre : " - " donne "", "TD 1" donne "TD1".
	 */
	public static String TousLesCaracatresSpeciaux(String texte) {
		return texte.replaceAll("[^\\p{L}\\p{N}]", "");
	}
}
