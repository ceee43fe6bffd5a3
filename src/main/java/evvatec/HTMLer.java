package evvatec;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Converts an Ethiopian Calendar data stored in XML file to HTML
 * defined by XSL stylesheet.
 */
public class HTMLer {
	private Document document;
	private StringBuffer sb = new StringBuffer();

	/**
	 * @param xslFile an XSL stylesheet.
	 * Updates the class variable that contains the XSL stylesheet.
	 */
	public void readStyle(File xslFile) {
		try (BufferedReader br = new BufferedReader( new FileReader(xslFile))) {
			String line = br.readLine();
			while( line != null ) {
				// Lines are rejoined with "\n" whatever their original ending; sb keeps growing
				// across calls.
				sb.append(line+"\n");
				line = br.readLine();
			}
		}
		catch(IOException e) {
			// On a read error, sb keeps the lines read before the failure.
			System.out.println(e);
		}
	}

	/**
	 * Reads XML file provided and transformes its contents according to stylesheet. 
	 * @param xslFileName XSL stylesheet.
	 * @param xmlFileName XML document to be transformed.
	 * 
	 */
	public String transformMonthly(String xslFileName, String xmlFileName, String month) {
		// useful to read in the XML file
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

		// collects the transformed html
		StringWriter sw = new StringWriter();



		// Every failure is only printed, and the caller receives whatever reached sw, possibly an
		// empty string.
		try {
			// create the XML file as an XML object
			File xmlFile = new File(xmlFileName);

			// create the XML document
			DocumentBuilder builder = factory.newDocumentBuilder();
			// The parsed document replaces the one from any earlier call.
			document = builder.parse(xmlFile);

			// create the source tree instance
			DOMSource source = new DOMSource(document);

			// transform the source tree into a target
			TransformerFactory transformFactory = TransformerFactory.newInstance();

			// construct the stylesheet
			File xslFile = new File(xslFileName);
			StreamSource xslSource = new StreamSource(xslFile);
			// The stylesheet is compiled again on every call, by the factory implementation chosen
			// through the system property. The month is passed as the string parameter ethMonth,
			// which a stylesheet without that param ignores.
			Transformer transformer = transformFactory.newTransformer(xslSource);

			// supply parameter to xsl file
			transformer.setParameter("ethMonth",month);

			// store the transformed file in the StringWriter
			StreamResult result = new StreamResult(sw);

			// transform the source into the result
			transformer.transform(source,result);
		}
		catch (TransformerConfigurationException tce) {
			tce.printStackTrace();
		}
		catch (TransformerException te) {
			te.printStackTrace();
		}
		catch (SAXException sxe) {
			sxe.printStackTrace();
		}
		catch (ParserConfigurationException pce) {
			pce.printStackTrace();
		}
		catch (IOException ioe) {
			ioe.printStackTrace();
		}

		return sw.toString();
	}
}
