package evvatec;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.LinkedList;
import java.util.Properties;

/**
 * Encodes Ethiopian Calendar data into an XML file.
 * The following is the format of the XML file in order of hierarchical structure.
 * "year", "gyear" -- attributes names
 * "1999", "2006" -- attribute values
 * "week-of" -- an attribute of eth-week
 * "eth-year", "year", "week-days", "week-day", "eth-month","name","eth-week",
 * "eth-day","day","month","date","year","gday","gmonth","gdate","gyear","holiday",
 * "holiday-name","holiday-type",.
 */
public class XMLer {
	// to be used as indentation unit
	private static final String indent = "   ";

	// xml document is construted in StringBuffer
	private StringBuffer document = new StringBuffer();

	/**
	 * Transforms the calendar array of Ethiopian months into an XML document form.
	 * @param calendarYear LinkedList Array that holds months of data 
	 * @param propertyFolder String delimited with "/"
	 */
	public synchronized void  transform(LinkedList[] calendarYear, String propertyFolder) {
		// keep track of all XML elements used 
		String [] elements = {"eth-month","eth-week","eth-day","day","month","date","year","gday","gmonth","gdate","gyear","holiday","holiday-name","holiday-type"};

		// store name of months for referencing convenience
		String [] monthNames = {"September","October","November","December","January","February","March","April","May","June","July","August","Pagoumain"};

		// object to use in converting numbers back to ethiopic numbers
		EthiopicNumber en = new EthiopicNumber();

		// store properties in a hash tables to refer later
		Properties monthProperties = new Properties();
		Properties dayProperties = new Properties();
		Properties dateProperties = new Properties();
		Properties holidayProperties = new Properties();
		// The files load in sequence inside one try, so a failure on one leaves it and every later
		// file empty. Lookups then return null, which is written as the text "null".
		FileInputStream fis = null;
		try {
			// read properties into objects
			fis = new FileInputStream(propertyFolder+"evvatec_month_properties.xml");
			// loadFromXML closes each stream when it returns normally, so reusing fis for the next
			// file does not leave it open; the finally below closes the one that threw.
			monthProperties.loadFromXML(fis);

			fis = new FileInputStream(propertyFolder+"evvatec_day_properties.xml");
			dayProperties.loadFromXML(fis);

			fis = new FileInputStream(propertyFolder+"evvatec_date_properties.xml");
			dateProperties.loadFromXML(fis);

			fis = new FileInputStream(propertyFolder+"evvatec_holiday_properties.xml");
			holidayProperties.loadFromXML(fis);
		}
		catch(IOException e) {
			// properties that could not be read stay empty
		}
		finally {
			try { if( fis != null ) fis.close(); } catch(IOException e) {}
		}

		// start the XML document
		startElement(0,"?xml version=\"1.0\" encoding=\"UTF-8\"?");
		// The year attribute comes from the first day of the first month, so calendarYear[0] must
		// not be empty. The startElement call above emits the "<?xml ...?>" declaration through
		// the same tag builder.
		startElement(0,"eth-year","year",""+en.ethiopicUTF(((Day)calendarYear[0].get(0)).getYear()));


		// create names of weekdays with symbolic constants - NOT based on numerical values
		String week_days = "week-days";
		String week_day = "week-day";
		// The weekday names follow the order returned by getWeekDays, each looked up in
		// dayProperties by number.
		int [] weekDayNumbers = ((Day)calendarYear[0].get(0)).getWeekDays();
		startElement(1,week_days); 
		for( int i = 0; i < weekDayNumbers.length; i++) {

			// week-day element create opening tag
			startElement(2,week_day);
			elementContent(3,dayProperties.getProperty(weekDayNumbers[i]+""));

			// week-day element create closing tag
			endElement(2,week_day);
		}
		endElement(1,week_days);

		// for all months
		for( int m = 0; m < calendarYear.length; m++) {

			// eth-month element create opening tag
			startElement(1,elements[0],"name",monthNames[m]); // Month elements

			// store a month into the array for convenience
			LinkedList month = calendarYear[m]; 

			// weeks in every month will be counted within this variable
			int weekCounter = 0;

			// The month name comes from monthNames, which has 13 entries, so calendarYear may hold
			// at most 13 months.
			int after = 0;

			for( int d = 0; d < calendarYear[m].size(); d++ ) {
				// the corresponding day object is stored into dayObj
				Day dayObj = (Day)month.get(d);

				// offset of the first day of the month within its week
				if( d == 0 ) {
					// Sets after to (getDay()+2) % 7, so a week opens wherever (after+d) % 7 == 0.
					// E.g. getDay() 0 gives after 2, and weeks open at d = 5, 12 and so on. A
					// getDay() outside 0..6 leaves after at 0.
					if(dayObj.getDay() == 0)
						after = 2;
					else if (dayObj.getDay() == 1)
						after = 3;
					else if (dayObj.getDay() == 2)
						after = 4;
					else if (dayObj.getDay() == 3)
						after = 5;
					else if (dayObj.getDay() == 4)
						after = 6;
					else if (dayObj.getDay() == 5)
						after = 0;
					else if (dayObj.getDay() == 6)
						after = 1;
				}

				// create week starting elements
				if( ((after + d) % 7) == 0) {
					// eth-week element create opening tag
					weekCounter++;
					startElement(2,elements[1],"week-of",""+weekCounter); 
				} else if (d == 0) {
					weekCounter++;
					startElement(2,elements[1],"week-of",""+weekCounter); 
				}

				// eth-day element create opening tag
				startElement(3,elements[2]); 

				// day element create opening and closing
				startElement(4,elements[3]);
				elementContent(5,dayProperties.getProperty(""+dayObj.getDay()));
				endElement(4,elements[3]);

				// month element
				startElement(4,elements[4]);  
				elementContent(5,monthProperties.getProperty(""+dayObj.getMonth()));
				endElement(4,elements[4]);

				// date element
				startElement(4,elements[5]); 
				// has to be a string
				elementContent(5 ,dateProperties.getProperty(""+dayObj.getDate()));
				endElement(4,elements[5]); 

				// year element
				startElement(4,elements[6]); 
				elementContent(5 ,""+en.ethiopicUTF(dayObj.getYear()));
				endElement(4,elements[6]); 

				// gday element: has to be a string
				startElement(4,elements[7]); 
				elementContent(5,dayObj.getGregorianDay());
				endElement(4,elements[7]); 

				// gmonth element: has to be a string
				startElement(4,elements[8]); 
				// Gregorian month keys carry a "g" prefix to keep them apart from Ethiopian month
				// keys in the same file.
				elementContent(5 ,monthProperties.getProperty("g"+dayObj.getGregorianMonth()));
				endElement(4,elements[8]); 

				// gdate element: has to be a string
				startElement(4,elements[9]); 
				elementContent(5 ,dayObj.getGregorianDate()+"");
				endElement(4,elements[9]); 

				// gyear element: has to be a string
				startElement(4,elements[10]); 
				elementContent(5 ,dayObj.getGregorianYear()+"");
				endElement(4,elements[10]); 

				// holiday 
				LinkedList holidayList = dayObj.getHoliday();
				if( holidayList.size() > 0 ) {
					// holiday element
					startElement(4,elements[11]); 
					for( int h = 0; h < holidayList.size(); h++) {
						Day holiday = (Day)holidayList.get(h); 
						// holidayName element
						startElement(5,elements[12]); 

						elementContent(6 ,holidayProperties.getProperty(holiday.getHolidayName()));
						endElement(5,elements[12]); 

						// holidayType element: has to be a string
						startElement(5,elements[13]); 
						elementContent(6 ,holiday.getHolidayType());
						endElement(5,elements[13]); 
					}	
					endElement(4,elements[11]); //holiday element
				}

				// eth-day element create closing tag
				endElement(3,elements[2]); 

				// eth-week element create closing tag
				if( (calendarYear[m].size() == (d+1)) || (((after + d) % 7) == 6)) {
					endElement(2,elements[1]);
				}
			}

			// eth-month element create closing tag
			endElement(1,elements[0]);
		}

		// end the XML document
		endElement(0,"eth-year");

	}


	/**
	 * Three spaces per level, e.g. level 2 gives six spaces.
	 */
	public String makeIndent(int indentLevel) {
		StringBuffer space = new StringBuffer();

		for( int i = 0; i < indentLevel; i++)
			space.append(indent);

		return space.toString();		
	}

	/**
	 * Creates an opening tag for the element
	 * @param elem String Element
	 * Creates an opening tag for the element like <elem> in the XML document
	 */
	public void startElement(int indentLevel, String elem) {
		// ASCII '<', '>' and newline.
		char lt = 0x3c;
		char gt = 0x3e;
		char nl = 0x0a;

		document.append((makeIndent(indentLevel))+lt+elem+gt+nl);
	}

	/**
	 * Creates an opening tag of the element with an attribute
	 * @param elem String Element
	 * @param att String Attribute
	 * @param attValue	String AttributeValue
	 * Creates the opening tag of an element with an element-value pair like <elem att="attValue">
	 * in the XML document
	 */
	public void startElement(int indentLevel, String elem, String att, String attValue) {
		char lt = 0x3c;
		char gt = 0x3e;
		char nl = 0x0a;

		// attValue is placed inside double quotes unescaped, so it must not contain a '"'
		// character.
		document.append((makeIndent(indentLevel))+lt+elem+" "+att+"="+'"'+attValue+'"'+gt+nl);
	}

	/**
	 * Creates the value of the element.
	 * @param content String Element-value.
	 * Creates the value of the element
	 */
	public void elementContent(int indentLevel, String content) {
		String nl = "\n";
		// Content is appended unescaped, so it must already be valid XML text.
		document.append((makeIndent(indentLevel))+content+nl);
	}

	/**
	 * A closing tag for the element
	 * @param elem String Element value
	 * 
	 */
	public void endElement(int indentLevel, String elem) {
		char lt = 0x3c;
		char gt = 0x3e;
		char nl = 0x0a;
		// ASCII '/', making the tag a closing tag.
		char slash = 0x2f;

		document.append((makeIndent(indentLevel))+lt+slash+elem+gt+nl);
	}

	/**
	 * Writes the contents of the StringBuffer into an XML file.
	 * @param fileName String
	 */
	public void to(String fileName) throws IOException {
		// Writes everything appended since construction, so a second transform on the same
		// instance would put two documents in one file.
		// The document is written beside fileName and then moved over it at once, so a request
		// reading fileName meanwhile never sees it half written.
		File file = new File(fileName);
		File temp = File.createTempFile(file.getName(), ".xml", file.getAbsoluteFile().getParentFile());
		FileOutputStream fos = new FileOutputStream(temp);
		OutputStreamWriter osw = new OutputStreamWriter(fos,"UTF-8");
		try (BufferedWriter bw = new BufferedWriter(osw)) {
			bw.write(document.toString());
		}
		Files.move(temp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
	}
}
