package evvatec;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.LinkedList;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class Evvatec extends HttpServlet {
	ServletContext context = null;
	
	/** 
	 * This method is called only once when the servlet container
	 * first initializes the servlet.
	 * Stores the servlet context and selects the XSLTC transformer factory.
	 */
	@Override
	public void init(ServletConfig config) throws ServletException{
		super.init(config);
		context = config.getServletContext();
		// A system property applies to the whole JVM, so every later
		// TransformerFactory.newInstance() in this process, including HTMLer's, gets this
		// implementation.
		System.setProperty("javax.xml.transform.TransformerFactory","com.sun.org.apache.xalan.internal.xsltc.trax.TransformerFactoryImpl");
	}
	
	/**
	 * This method is called for GET requests from clients.
	 * 
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException{

			response.setContentType("text/html;charset=UTF-8");
			PrintWriter out = response.getWriter();
			//the following parameters will be as coming from the client
			// however, the parameters stored in sessions will be used during 
			// following requests

			String job = request.getParameter("job");
			String inputDate = request.getParameter("input");

			// Conversion requests answer with a single XML message and never touch the session.
			if( job != null && job.equals("eth_to_gregorian")) {
				response.setContentType("text/xml");
				out.write("<message>"+Calendar.toGregorianDateUTF8(inputDate)+"</message>");
				out.close();
				return;
			}
			else if( job != null && job.equals("greg_to_ethiopian")) {
				response.setContentType("text/xml");
				out.write("<message>"+Calendar.toEthiopianDateUTF8(inputDate)+"</message>");
				out.close();
				return;
			}

			String month = request.getParameter("month");
			
			String style = request.getParameter("style");
			
			// we will be storing everything in the session object to use it 
			// later for processing next requests
			Hashtable hashtable = null;
			// Creates a session if the client has none, so the lookup below always has a session
			// to read. It stays local: the servlet instance serves all requests at once.
			HttpSession session = request.getSession(true);
			
			if ( inputDate != null && "create_calendar".equals(job)) {
				
				// A non-integer year, or one beyond int range, throws NumberFormatException and
				// goes back to the form page.
				try {
					// making sure it can be parsed into an integer
					Integer.parseInt(inputDate);
					
					if(hashtable == null) {
						hashtable = new Hashtable();
						
						// produce xml file first
						String contextFolder = context.getRealPath("/scripts");
						// use XMLer to create XML file
						XMLer xmler = new XMLer();
						Calendar cal = new Calendar(Integer.parseInt(inputDate));
						LinkedList[] calArray = cal.createEthiopianGregorianCalendar();
						
						// XMLer builds property file paths by plain concatenation, so the folder
						// must end with "/".
						xmler.transform(calArray, contextFolder+"/");

						// store the XML file to an external file
						xmler.to(contextFolder+"/"+inputDate+".xml");
						
						// use the saved XML to create html
						String xml = context.getRealPath("scripts/"+inputDate+".xml");
						hashtable.put("xml",xml);
							
						// A missing or empty style falls back to plain_monthly.xsl.
						style = (style != null) && !style.equals("") ? 
							context.getRealPath("scripts/"+style) : context.getRealPath("scripts/plain_monthly.xsl");
						// The canonical-path check turns away a style such as "../x.xsl" before
						// anything is stored in the session.
						if (!isInsideFolder(contextFolder, style)) {
							String url = "/ethiopic/evvatec.html";
							String encodedURL = response.encodeRedirectURL(url);
							response.sendRedirect(encodedURL);
							return;
						}
						hashtable.put("style",style);
							
						month = (month != null) && !month.equals("") ? month : "1";
						hashtable.put("result",month);
						
						HTMLer htmler = new HTMLer();
						out.println(htmler.transformMonthly(style, xml, month));
						out.close();
						
						// Stored under the session's own id so that later month-only requests can
						// find the XML path and style again.
						session.setAttribute(session.getId(), hashtable);
						return;
					}
				}
				catch (NumberFormatException nfe) {
					// send user back to evvatec.html
					String url = "/ethiopic/evvatec.html";
					
					String encodedURL = response.encodeRedirectURL(url);
					response.sendRedirect(encodedURL);
					
					return;
				}
			}
			
			// Requests without create_calendar reuse what an earlier create_calendar stored in
			// this session.
			hashtable = (Hashtable)session.getAttribute(session.getId());
			
			// then use those parameters for further processing; a session with no calendar yet
			// goes back to the form page
			if ( month != null && hashtable != null ) {
				if ( !month.equals("")) {
					HTMLer htmler = new HTMLer();
					style = (String)hashtable.get("style");
					String xml = (String)hashtable.get("xml");
					
					out.println(htmler.transformMonthly(style, xml, month));
					out.close();
				}
				else {
					// A present but empty month goes back to the form page, the same as a missing
					// month.
					String url = "/ethiopic/evvatec.html";
					String encodedURL = response.encodeRedirectURL(url);
					response.sendRedirect(encodedURL);
				}
			}
			else {
				String url = "/ethiopic/evvatec.html";
				String encodedURL = response.encodeRedirectURL(url);
				response.sendRedirect(encodedURL);
			}
	}


	private boolean isInsideFolder(String folder, String path) throws IOException {
		if (folder == null || path == null) {
			return false;
		}
		String base = new File(folder).getCanonicalPath();
		String target = new File(path).getCanonicalPath();
		// The trailing separator keeps sibling folders from matching, e.g. base /a/scripts does
		// not contain /a/scripts2/x.xsl.
		return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException{
			// POST is handled exactly like GET.
			doGet(request,response);
	}


	/**
	 * Returns a string containing information about the
	 * servlet.  
	 */
	public String getServletInfo() {
		return "Evvatec 2.0 Ethiopian Calendar";
	}
}
