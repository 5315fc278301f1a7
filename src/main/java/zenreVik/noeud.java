package zenreVik;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Noeud nommé de l'arbre de la base : la base, ses années, leurs formations et leurs étudiants.
 * Les attributs gardent l'ordre dans lequel ils ont été posés.
 */
public class noeud {

	private final String name;
	private final List<noeud> children = new ArrayList<>();
	private final Map<String, String> attributes = new LinkedHashMap<>();

	public noeud(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<noeud> getChildren() {
		return children;
	}

	public int getNumberChildren() {
		return children.size();
	}

	public noeud getFirstChild() {
		return children.isEmpty() ? null : children.get(0);
	}

	public noeud getChild(String name) {
		for (noeud child : children) {
			if (child.getName().equals(name)) {
				return child;
			}
		}
		return null;
	}

	public void addChild(noeud child) {
		children.add(child);
	}

	public Map<String, String> getAttributes() {
		return attributes;
	}

	public String getAttributes(String key) {
		return attributes.get(key);
	}

	public void setAttribut(String key, String value) {
		attributes.put(key, value);
	}

	@Override
	public noeud clone() throws CloneNotSupportedException {
		noeud copie = new noeud(name);
		copie.attributes.putAll(attributes);
		for (noeud child : children) {
			copie.addChild(child.clone());
		}
		return copie;
	}

	/**
	 * Le noeud et tout ce qui est dessous, sous la forme du fichier de la base : un élément
	 * {@code <noeud nom="...">} par noeud, ses attributs dans leur ordre, ses enfants dedans.
	 */
	public String toWrite() {
		StringBuilder texte = new StringBuilder("<noeud nom=\"" + echappe(name) + "\"");
		for (Map.Entry<String, String> entry : attributes.entrySet()) {
			texte.append(' ').append(entry.getKey()).append("=\"").append(echappe(entry.getValue())).append('"');
		}
		if (children.isEmpty()) {
			return texte.append("/>\n").toString();
		}
		texte.append(">\n");
		for (noeud child : children) {
			texte.append(child.toWrite());
		}
		return texte.append("</noeud>\n").toString();
	}

	private static String echappe(String valeur) {
		return valeur.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;")
				.replace("\t", "&#9;").replace("\n", "&#10;").replace("\r", "&#13;");
	}
}
