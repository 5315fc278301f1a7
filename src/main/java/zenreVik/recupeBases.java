/*
 * Reads the base file into a tree of noeud with a SAX parser. Each element becomes a noeud named
 * by its "nom" attribute, with its other attributes kept in the order the parser reports them, and
 * is attached to the noeud on top of a stack. A placeholder root sits at the bottom of that stack,
 * so the file's top element becomes its only child and is what recupeLaBase returns.
 */
package zenreVik;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Lecture du fichier de la base : base.xml dans le dossier courant, ou le fichier que nomme la
 * propriété système "base".
 */
public class recupeBases {

	public static String fichierBase() {
		return System.getProperty("base", "base.xml");
	}

	public static noeud recupeLaBase() {
		Deque<noeud> pile = new ArrayDeque<>();
		noeud nRacine = new noeud("racine");
		pile.push(nRacine);
		try {
			// Each start tag pushes its new noeud and each end tag pops it, so the top of the
			// stack is always the parent of the next element.
			SAXParserFactory.newInstance().newSAXParser().parse(new File(fichierBase()), new DefaultHandler() {

				@Override
				public void startElement(String uri, String localName, String qName, Attributes attributes) {
					noeud nNoeud = new noeud(attributes.getValue("nom"));
					for (int i = 0; i < attributes.getLength(); i++) {
						// "nom" is already the noeud's name, so it is not stored again as an
						// attribute.
						if (!attributes.getQName(i).equals("nom")) {
							nNoeud.setAttribut(attributes.getQName(i), attributes.getValue(i));
						}
					}
					pile.peek().addChild(nNoeud);
					pile.push(nNoeud);
				}

				@Override
				public void endElement(String uri, String localName, String qName) {
					pile.pop();
				}
			});
		} catch (Exception e) {
			// Any parse or file failure is rethrown unchecked, with the file name in the message.
			throw new IllegalStateException("Lecture de la base impossible : " + fichierBase(), e);
		}
		// Null if the file holds no element.
		return nRacine.getFirstChild();
	}
}
