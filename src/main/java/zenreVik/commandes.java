package zenreVik;

/**
 * Ce que partagent toutes les fenêtres : la base chargée.
 */
public class commandes {

	public static noeud nBase = null;
}
