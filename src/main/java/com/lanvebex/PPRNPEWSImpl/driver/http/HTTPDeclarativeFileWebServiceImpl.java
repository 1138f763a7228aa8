/*
 * Bridges a generic portal service interface to a remote file server reached over HTTP. Working
 * operations build a GET URL from the configured Server and Port settings plus a session ID and
 * URL-encoded path, send it through sendRequest, check the XML reply with getErrorStatus, and turn
 * the reply's pathlist into a Replica with build_replicaFromXML. sessionLogin supplies the session
 * token that the other server calls put in their URLs. Package, class and attribute metadata is
 * answered locally from the two mask names and the message catalog, without a request. Many
 * interface methods just return a "KO" Status.
 */
package com.lanvebex.PPRNPEWSImpl.driver.http;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBbase.query.PPRCriteria;
import com.lanvebex.PPRNBbase.query.PPRCriteriaCondition;
import com.lanvebex.PPRNBbase.query.PPRCriteriaSort;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.uid.PortalUIDServices;
import com.lanvebex.PPRNBregistry.services.adapter.PPRSettingAdapter;
import com.lanvebex.PPRNBregistry.services.document.PPRDocumentServices;
import com.lanvebex.PPRNPEWS.utils.PPRReplicaServices;
import com.lanvebex.PPRNPEWS.utils.PPRReplicaSortServices;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATXMLNode;
import com.lanvebex.catjsystem.catjsyhttp.HttpConnection;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.catjsystem.catjsyreplica.AttributeDef;
import com.lanvebex.catjsystem.catjsyreplica.AttributeType;
import com.lanvebex.catjsystem.catjsyreplica.ClassDef;
import com.lanvebex.catjsystem.catjsyreplica.Instance;
import com.lanvebex.catjsystem.catjsyreplica.Replica;
import com.lanvebex.catjwsinfra.CATServiceException;
import com.lanvebex.catjwsinfra.SessionToken;
import com.lanvebex.catjwsinfra.SessionTokenHolder;
import com.lanvebex.catjwsinfra.catjwsitype.IntHolder;
import com.lanvebex.catjwsinfra.catjwsitype.ReplicaHolder;
import com.lanvebex.catjwsinfra.catjwsitype.StringHolder;
import com.lanvebex.pprgenericws.ClassAndExtensions;
import com.lanvebex.pprgenericws.ClassIdentifier;
import com.lanvebex.pprgenericws.ClassIdentifierArrayHolder;
import com.lanvebex.pprgenericws.DirEnum;
import com.lanvebex.pprgenericws.IPPRGenericServices2;
import com.lanvebex.pprgenericws.Identifier;
import com.lanvebex.pprgenericws.IdentifierArrayHolder;
import com.lanvebex.pprgenericws.IdentifierHolder;
import com.lanvebex.pprgenericws.MimeInfoHolder;
import com.lanvebex.pprgenericws.ModeClause;
import com.lanvebex.pprgenericws.PackageDefinition;
import com.lanvebex.pprgenericws.PackageDefinitionArrayHolder;
import com.lanvebex.pprgenericws.PackageIdentifier;
import com.lanvebex.pprgenericws.SelectClause;
import com.lanvebex.pprgenericws.SelectExpression;
import com.lanvebex.pprgenericws.Status;
import com.lanvebex.pprgenericws.UserNamePassword;
import com.lanvebex.pprgenericws.pprvisualdef.PPRDisplayDefinitionArrayHolder;
import com.lanvebex.pprgenericws.pprvisualdef.PPRDisplayDefinitionHolder;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Vector;

// ---------------------------------------------------------------------
public class HTTPDeclarativeFileWebServiceImpl implements IPPRGenericServices2 {
	// ------------------------------------------------------------------
	// instance variables
	// ------------------------------------------------------------------
	protected PPRSettingAdapter _settingAdapter = null;
	// ------------------------------------------------------------------
	// static variables
	// ------------------------------------------------------------------
	private static final String COMPONENT_NAME = "HTTPDeclarativeFileWebServiceImpl";
	/**
	 * One monitor is shared by all instances; tracing level 1 gates the dumps of whole response
	 * trees.
	 */
	private static CATIMonitor _trace = CATMonitorManager.get(COMPONENT_NAME);
	/**
	 * The two mask names. Index 0 ("default") makes replicas with UID, Name and Path only. Index 1
	 * ("details") also adds Modified, and Size for documents. getPackagesDefinition also publishes
	 * them as package identifiers.
	 */
	private static String[] environment = {
		"default",
		"details"
		};

	/**
	 * Class type names and the numeric codes that getQueryType sends as the Type parameter of a
	 * query, e.g. "DOCUMENT" maps to 0 and "ALL" to 2.
	 */
	private static String directory_type = "DIRECTORY";
	private static int iDirType = 1;
	private static String document_type = "DOCUMENT";
	private static int iDocType = 0;
	private static String projet_type = "ALL";
	private static int iPRJType = 2;

	/**
	 * Cached by initProperties; null means the settings have not been loaded yet, so getServer and
	 * getPort load them lazily.
	 */
	private String serverHost = null;
	private String port = null;


	/**
	 * SimpleDateFormat is not thread-safe, so each thread gets its own instance for parsing
	 * "datem" attributes in the year-month-day-hour.minute.second pattern.
	 */
	private static final ThreadLocal<SimpleDateFormat> _dateFormat = ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd-HH.mm.ss"));
	// ------------------------------------------------------------------
	/**
	 * Load properties
	 */
	private synchronized boolean initProperties() {
		// Reloads the adapter settings on every call and overwrites all three fields. It is
		// synchronized so concurrent callers do not interleave these assignments. An access error
		// is printed and reported as false, which callers turn into an empty string or a default.
		try {
			_settingAdapter = PPRSettingAdapter.loadSettingAdapter(getAdapterID());
			serverHost = _settingAdapter.getValue("Server");
	        port = _settingAdapter.getValue("Port");
			return true;
		}
		catch(CATPPRAccessError e) {
			e.printStackTrace();
			return false;
		}
	}
	// ------------------------------------------------------------------
	// - constants
	// ------------------------------------------------------------------
	public static String getAdapterID() {
		// Keys the settings lookup and is the first component of every PortalUID built in
		// build_replicaFromXML.
		return "DeclarativeFile";
	}
	// ------------------------------------------------------------------
	/**
	 * Gets value of a string.
	 */
	private String getStringValue(String key_i) {
		// Unlike getServer and getPort, this reloads the settings on every call before reading the
		// key.
		if (!initProperties()) return "";
		_trace.traceText(">>DriverWebServiceImpl<< getStringValue(" + key_i + ")");
		return _settingAdapter.getValue(key_i);
	}
	// ------------------------------------------------------------------
	/**
	 * Gives the server to connect onto.
	 */
	private String getServer() {
		// Settings are loaded only the first time; after a failed load the method returns "" and
		// retries on the next call because serverHost stays null.
		if (serverHost == null) {
			if (!initProperties()) return "";
		}
		return(serverHost);
	}
	// ------------------------------------------------------------------
	/**
	 * Gives the port to connect onto.
	 */
	private String getPort() {
		if (port == null) {
			if (!initProperties()) return "";
		}
		return(port);
	}
	private String getProtocol() {
		return("http");
	}
	// ---------------------------------------------------------------------
	// - UserManagement
	// ---------------------------------------------------------------------
	public Status getUserInformation(UserNamePassword userNamePwd_i, ReplicaHolder replica_o) throws CATServiceException {
		// Answers OK without contacting the server and without filling replica_o.
		return new Status("UserInformation OK");
	}
	// ---------------------------------------------------------------------
	// - Session
	// ---------------------------------------------------------------------
	/**
	 * Try to login against the server by using the account specified by the input parameters.
	 * 
	 * @param userNamePwd_i user information (user and password)
	 * @param locale_i locale for translation.
	 * @param sessionToken_o user session token to be returned.
	 * 
	 * @return status
	 * @throws CATServiceException
	 */
	public Status sessionLogin(UserNamePassword userNamePwd_i, Replica locale_i, SessionTokenHolder sessionToken_o) throws CATServiceException {
		String sessionID = null;
		String acData = null;
		String pwdCrypt = CryptBlackBox.cryptPassword(userNamePwd_i.getUserPassword());
		String request =   getProtocol()+"://"+getServer()+":"+getPort()
		                  +"/Logon?User="+URLEncoder.encode(userNamePwd_i.getUserName())
		                  +"&Pwd="+pwdCrypt
		                  +"&ImplId=dect";
		// sendRequest yields null on any failure. getErrorStatus then returns null as well, and
		// the null root falls through to the KO status.
		CATXMLNode rootNode = sendRequest(request);
		Status status = getErrorStatus(rootNode);
		if (status != null) return(status);
		if (_trace.isTracing(1)) _trace.traceText("Root Node="+rootNode);
		if (rootNode != null) {
			CATXMLNode node = rootNode.getFirstChild();
			// A reply counts only if its first child is a "type" element. All children are then
			// scanned, and a later sessionID or logon element overwrites an earlier one.
			if ((node != null) && (node.getTag().equals("type"))) {
				Enumeration enu = rootNode.getChildren();
				if (enu != null) {
					while (enu.hasMoreElements()) {
						node = (CATXMLNode) enu.nextElement();
						if (node.getTag().equals("sessionID")) {
							sessionID = node.getAttributeValue("value");
						}
						if (node.getTag().equals("logon")) {
							acData = node.getAttributeValue("value");
						}
					}
					
					_trace.traceText("sessionID="+sessionID+" status="+acData);
					
					// Only a logon value of exactly "0" is success; the token then wraps whatever
					// sessionID was found, which is null if the reply had none.
					if ((acData != null) && (acData.equals("0")) ) {
						sessionToken_o.setValue(new SessionToken(sessionID));
						return(new Status("sessionLogin OK"));
					}
				}
			}
			
		}
		return(new Status("sessionLogin KO"));
	}
	// ---------------------------------------------------------------------
	/**
	 * Builds an error status from an ERROR response, or returns null.
	 */
	private Status getErrorStatus(CATXMLNode rootNode) throws CATServiceException {
		// Returns non-null only when the first child is a "type" element whose value is "ERROR".
		// The text is "(key) message", and a missing part prints as "null", e.g. "(null) denied".
		// Callers return this status directly, so server errors reach the client as text instead
		// of a plain KO.
		Status status = null;
		
		if (_trace.isTracing(1)) _trace.traceText("Root Node="+rootNode);
		if (rootNode != null) {
			CATXMLNode node = rootNode.getFirstChild();
			if ((node != null) && ("type".equals(node.getTag()))
				&& ("ERROR".equals(node.getAttributeValue("value")))) {
				String msg = null;
				String key=null;
				Enumeration enu = rootNode.getChildren();
				if (enu != null) {
					while (enu.hasMoreElements()) {
						node = (CATXMLNode) enu.nextElement();
						if ("key".equals(node.getTag())) {
							key = node.getAttributeValue("value");
						}
						else if ("message".equals(node.getTag())) {
							msg = node.getAttributeValue("value");
						}
					}
				}
				status = new Status("("+key+") "+msg);
			}
		}
		return(status);
	}
	//---------------------------------------------------------------------
	public Status sessionLogout(SessionToken sessionToken_i) throws CATServiceException {
		// A null token returns KO without any request being sent.
		if (sessionToken_i != null) {
			String request =   getProtocol()+"://"+getServer()+":"+getPort()
							  +"/Logout?SessionID="+sessionToken_i.getSessionId();
			CATXMLNode rootNode = sendRequest(request);
			Status status = getErrorStatus(rootNode);
			if (status != null) return(status);
			if (rootNode != null) {
				CATXMLNode node = rootNode.getFirstChild();
				if ((node != null) && (node.getTag().equals("type"))) {
					String acData = null;
					Enumeration enu = rootNode.getChildren();
					if (enu != null) {
						while (enu.hasMoreElements()) {
							node = (CATXMLNode) enu.nextElement();
							if (node.getTag().equals("logout")) {
								acData = node.getAttributeValue("value");
							}
						}
						// As with login, only a logout value of "0" means success; any other
						// value, or no such element, gives KO.
						if ((acData != null) && (acData.equals("0")) ) {
							return(new Status("sessionLogout OK"));
						}
					}
				}
			}
		}
		return(new Status("sessionLogout KO"));
	}
	// ------------------------------------------------------------------
	// - Packages Operations
	// ------------------------------------------------------------------
	public Status getPackagesDefinition(SessionToken sessionToken_i, PackageDefinitionArrayHolder packageDef_o) throws CATServiceException {
		// Packages are built locally, one per mask name. Each identifier's bytes are the mask
		// name's bytes in the platform charset. The alias comes from the catalog and falls back to
		// the raw mask name when the catalog has no entry.
		if ( (sessionToken_i != null) && (sessionToken_i.getSessionId() != null) ) {			
			PackageDefinition[] packDef = new PackageDefinition[environment.length];
			CATMessageCatalog catalog = CATSession.getCurrentSession().getMessageCatalog();
			for (int i=0; i<environment.length; i++) {
				packDef[i] = new PackageDefinition();
				String alias = catalog.get("MetaDataDeclarativeFile", environment[i]+".Alias");
				if(null == alias) alias = environment[i];
				packDef[i].setAlias(alias);
				packDef[i].setIdentifier(new PackageIdentifier(environment[i], environment[i].getBytes()));
			}

			packageDef_o.setValue(packDef);
			return(new Status("getPackagesDefinition OK"));
		}
		return(new Status("getPackagesDefinition KO"));
	}
	// ---------------------------------------------------------------------
	public Status getClassesShortDefinition(SessionToken sessionToken_i, PackageIdentifier[] packageIDs_i, ClassIdentifierArrayHolder classIDs_o) throws CATServiceException {
		// Only the first package ID is examined. "default" yields the DIRECTORY, DOCUMENT and ALL
		// classes, "details" yields DIRECTORY and DOCUMENT, and any other name leaves classIDs
		// null, giving KO. The catalog aliases here have no fallback, so a missing entry gives a
		// null class name.
		if ( (sessionToken_i != null) && (sessionToken_i.getSessionId() != null)
			&& (packageIDs_i != null) && (packageIDs_i.length> 0) ) {
				ClassIdentifier[] classIDs = null;
				CATSession localSession = CATSession.getCurrentSession();
				if(packageIDs_i[0].getName().equals("default")) {
					classIDs = new ClassIdentifier[3];
					classIDs[0] = new ClassIdentifier(localSession.getMessageCatalog().get("MetaDataDeclarativeFile", directory_type+".Alias"),directory_type.getBytes());
					classIDs[1] = new ClassIdentifier(localSession.getMessageCatalog().get("MetaDataDeclarativeFile", document_type+".Alias"), document_type.getBytes());
					classIDs[2] = new ClassIdentifier(localSession.getMessageCatalog().get("MetaDataDeclarativeFile", projet_type+".Alias"), projet_type.getBytes());
				}
				
				else if(packageIDs_i[0].getName().equals("details")) {
					classIDs = new ClassIdentifier[2];
					classIDs[0] = new ClassIdentifier(localSession.getMessageCatalog().get("MetaDataDeclarativeFile", directory_type+".Alias"),directory_type.getBytes());
					classIDs[1] = new ClassIdentifier(localSession.getMessageCatalog().get("MetaDataDeclarativeFile", document_type+".Alias"), document_type.getBytes());
				}
				
				
				if (classIDs != null) {
					classIDs_o.setValue(classIDs);
					return(new Status("getClassesShortDefinition OK"));
				}
		}
		return(new Status("getClassesShortDefinition KO"));
	}
	// ------------------------------------------------------------------
	/**
	 * Return the description of a class.
	 * 
	 * @param sessionToken_i user session token issued by the sessionLogin operation.
	 * @param classDef_o (class description).
	 * 
	 * @return status
	 * @throws CATServiceException
	 */
	public Status getClassDefinition(SessionToken sessionToken_i, ClassIdentifier classIdentifier_i, ReplicaHolder classDef_o) throws CATServiceException {
		// Class definitions are not provided by this driver; the call returns KO.
		return(new Status("getClassDefinition KO"));
	}
	// ---------------------------------------------------------------------
	// - Meta data
	// ---------------------------------------------------------------------
	public Status getAttributesDefinition(SessionToken sessionToken_i, ClassIdentifier inputClassIdentifier_i, ClassIdentifier[] outputClassIds_i, ModeClause modeClause_i, ReplicaHolder replica_o) throws CATServiceException {
		if ( (sessionToken_i != null) && (sessionToken_i.getSessionId() != null) ) {
			// The pkID bytes, decoded with the platform charset, become the package name that
			// get_AttributesDefinition compares against the mask names; null bytes stay null.
			// inputClassIdentifier_i must not be null.
			byte[] b_id = inputClassIdentifier_i.getpkID();
			String packageID = (b_id == null)?null:new String(b_id);
			
			Replica replica = new Replica("getAttributesDefinition");
			
			get_AttributesDefinition(packageID,inputClassIdentifier_i.getName(),modeClause_i,replica);
			replica_o.setValue(replica);
			return(new Status("getAttributesDefinition OK"));
		}
		return(new Status("getAttributesDefinition KO"));
	}
	// ---------------------------------------------------------------------
	public Status getAttributesDefinitions(SessionToken sessionToken_i, ClassAndExtensions[] classAndExtensions_i, ModeClause modeClause_i, ReplicaHolder replica_o) throws CATServiceException {
		return(new Status("getAttributesDefinitions KO"));
	}
	// ---------------------------------------------------------------------
	public Status getAttributesDisplayDefinition(SessionToken sessionToken_i, ClassIdentifier inputClassIdentifier_i, ClassIdentifier[] outputClassIds_i, ModeClause modeClause_i, ReplicaHolder replica_o, PPRDisplayDefinitionHolder displayReplica_o) throws CATServiceException {
		return(new Status("getAttributesDisplayDefinition KO"));
	}
	// ---------------------------------------------------------------------
	public Status getAttributesDisplayDefinitions(SessionToken sessionToken_i, ClassAndExtensions[] classAndExtensions_i, ModeClause modeClause_i, ReplicaHolder replica_o, PPRDisplayDefinitionArrayHolder displayReplica_o) throws CATServiceException {
		return(new Status("getAttributesDisplayDefinitions KO"));
	}
	// ---------------------------------------------------------------------
	// - Command operations
	// ---------------------------------------------------------------------
	public Status createObject(SessionToken sessionToken_i, Replica replica_i, IdentifierHolder newObjectIdentifier_o) throws CATServiceException {
		// Create, delete and update operations send nothing to the server and return a KO status.
		return(new Status("createObject KO"));
	}
	// -------------------------------------------------------------- --------
	public Status createObjects(SessionToken sessionToken_i, Replica replica_i, IdentifierArrayHolder newObjectIdentifiers_o) throws CATServiceException {
		return(new Status("createObjects KO"));
	}
	// ---------------------------------------------------------------------
	public Status deleteObject(SessionToken sessionToken_i, Identifier objectID_i) throws CATServiceException {
		return(new Status("deleteObject KO"));
	}
	// ---------------------------------------------------------------------
	public Status deleteObjects(SessionToken sessionToken_i, Identifier[] objectIDs_i) throws CATServiceException {
		return(new Status("deleteObjects KO"));
	}
	// ---------------------------------------------------------------------
	public Status updateObjects(SessionToken sessionToken_i, Replica replica_i) throws CATServiceException {
		return(new Status("updateObjects KO"));
	}
	// ---------------------------------------------------------------------
	// - Read operations
	// ---------------------------------------------------------------------
	public Status getObject(SessionToken sessionToken_i, Identifier objectID_i, SelectClause selectClause_i, ReplicaHolder replica_o) throws CATServiceException {
		if ( (sessionToken_i != null) && (sessionToken_i.getSessionId() != null) ) {
			// The identifier bytes are read as a PortalUID string; if they do not convert, pUID is
			// null and the result is KO.
			PortalUID pUID = PortalUIDServices.convertToUID(new String(objectID_i.getIdentifier()));
			if(pUID != null) {
				CATXMLNode rootNode = null;
				String _id = pUID.getID();
				// A mask of "_TREEMASK" selects the default mask. Any other value selects details,
				// and so does null when the clause has no MaskName element.
				String mask_clause = HTTPDeclarativeFileWebServiceImpl.getMaskFromSelectExpression(selectClause_i);
				
				String Mask = "_TREEMASK".equals(mask_clause) ? 
					HTTPDeclarativeFileWebServiceImpl.environment[ 0 ] :
					HTTPDeclarativeFileWebServiceImpl.environment[ 1 ];
					
				_trace.traceText("getObject _id="+_id+" Type="+pUID.getType()+" Mask="+Mask+" mask_clause="+mask_clause);

				// The "root" ID is answered locally by building a synthetic response holding one
				// path of type -1. Its name is the UID's Nickname parameter and its uid is the UID
				// string, which is exactly what the -1 case of build_replicaFromXML reads. Root
				// always uses the default mask.
				if(_id.equals("root")) {  // root case
					Mask = HTTPDeclarativeFileWebServiceImpl.environment[ 0 ];
					rootNode = new CATXMLNode("response");
					rootNode.setAttr("version",1);
					CATXMLNode pathList = new CATXMLNode("pathlist");
					CATXMLNode path = new CATXMLNode("path");
					path.setAttr("type",-1);
					path.setAttr("name",(String) (pUID.extractParameters()).get("Nickname"));
					path.setAttr("uid",pUID.toString());
					pathList.addChild(path);
					rootNode.addChild(pathList);
					
				}
				else {  // other cases
					// Other IDs fetch properties for the path. For example, an _id of "/a b" is
					// sent as Path=%2Fa+b, with Mask set to "default" or "details".
					String request =   getProtocol()+"://"+getServer()+":"+getPort()
									  +"/GetProperties?SessionID="+sessionToken_i.getSessionId()
									  +"&Path="+URLEncoder.encode(_id)
									  +"&Mask="+Mask;
					rootNode = sendRequest(request);
				}
				// For the synthetic root, the first child is "pathlist" rather than "type", so no
				// error status is produced.
				Status status = getErrorStatus(rootNode);
				if (status != null) return(status);
				if (rootNode != null) {
					// The class passed as typeID is DIRECTORY only when the UID type is DIRECTORY;
					// anything else, such as a file extension, counts as DOCUMENT and so gets the
					// Size attribute under details. The replica class itself is named after the
					// raw UID type.
					String type = document_type;
					if(pUID.getType().equals(directory_type)) {
						type = directory_type;
					}
		
					Replica replica = new Replica("getObject Result");
					build_replicaFromXML(rootNode,Mask,type,pUID.getType(),replica);
					replica_o.setValue(replica);
					return(new Status("getObject OK"));
				}
			}
		}
		return(new Status("getObject KO"));
	}
	// ---------------------------------------------------------------------
	public Status getObjects(SessionToken sessionToken_i, Identifier[] objectIDs_i, SelectClause selectClause_i, ReplicaHolder replica_o) throws CATServiceException {
		return(new Status("getObjects KO"));
	}
	// ---------------------------------------------------------------------
	// - Query operations
	// ---------------------------------------------------------------------
	public Status queryObjectsCount(SessionToken sessionToken_i, SelectExpression selectExpression_i, IntHolder count_o) throws CATServiceException {
		if ( (sessionToken_i != null) && (sessionToken_i.getSessionId() != null) ) {
			// With a valid session the count is reported as -1 without querying the server.
			count_o.setValue(-1);
			return(new Status("queryObjectsCount OK"));
		}
		return(new Status("queryObjectsCount KO"));
	}
	// --------------------------------------------------------------------- 
	/**
	 * Get maximum query result
	 *
	 * @return int
	 */
	public int getMaxQueryResult() {
		
		// -1 means no cap. A non-numeric MaxQueryResult parameter is logged and ignored, leaving
		// -1. This reads getParameterValue rather than getValue, and reloads the settings each
		// time.
		int maxResult = -1;// unlimited
		
		if ( initProperties() ) {
			String maxQueryResult = _settingAdapter.getParameterValue("MaxQueryResult");
			if(maxQueryResult != null) {
				try  {
					maxResult = Integer.parseInt(maxQueryResult);
				}
				catch (NumberFormatException nfe)  { 
					//we don't stop execute like this
					System.err.println("HTTPDeclarativeFileWebServiceImpl.getMaxQueryResult="+maxQueryResult+" "+nfe.getMessage());
				}	
			}
		}
		
		return(maxResult);	
		
	}
	// ---------------------------------------------------------------------
	public Status queryObjects(SessionToken sessionToken_i, SelectExpression selectExpression_i, int startIndex_i, int maxCount_i, ReplicaHolder replica_o) throws CATServiceException {
		if ( (sessionToken_i != null) && (sessionToken_i.getSessionId() != null) ) {
			_trace.traceText("SelectExpression="+selectExpression_i.getValue());
			
			// The select expression is parsed into criteria; only a single search text, the type
			// name, the environment, the first context and the first sort are used from it.
			PPRCriteria criteria = PPRCriteria.readCriteria(new java.io.StringReader(selectExpression_i.getValue()));
			_trace.traceText("SearchType="+criteria.getSearchType()+" SIMPLE="+PPRCriteria.SIMPLE);
			
			String attrValue = null;
			switch(criteria.getSearchType()) {
				// SIMPLE searches use the search string, and search type 6 uses the operand of the
				// first condition on "Name". Every other type leaves attrValue null, so no request
				// is sent and the result is KO.
				case PPRCriteria.SIMPLE:
					attrValue = criteria.getSearchString();
					break;
    	   		case 6:
    	   			Vector conds = criteria.getConditionsOn("Name");
					if(!conds.isEmpty()) {
						PPRCriteriaCondition cond = (PPRCriteriaCondition)conds.firstElement();
						attrValue = cond.getOperand();
					}
					break;    	        
				default:
					break;
			}
			if(attrValue != null) {
		
				String rootId = null;
				// When contexts exist, the first context's root ID limits the search to that Path.
				int num = criteria.getNumContexts();
				if(num != 0) 
					rootId = criteria.getContextAt(0).getRootId();
				
				int nbMaxResult = getMaxQueryResult();
				
				// Level is fixed at -1. Type comes from getQueryType and is -1 for an unknown type
				// name. The environment goes into Mask without encoding, and the search text is
				// URL-encoded.
				StringBuffer request = new StringBuffer("Type="+getQueryType(criteria.getTypeName())
										+"&Criteria="+URLEncoder.encode(attrValue)
										+"&Mask="+criteria.getEnvironment()
										+"&Level=-1");
				if (rootId != null) {
					request.append("&Path=" + URLEncoder.encode(rootId));
				}
				
				PPRCriteriaSort sort = (criteria.getNumSorts() == 0)?null:criteria.getSortAt(0);
				// For a chunked read without a sort, Max is one more than maxCount, capped by the
				// setting: maxCount 50 with no cap gives Max=51, and with a cap of 20 gives
				// min(20,51)=20. When there is a sort or maxCount is -1, Max is the cap if one is
				// set and is otherwise omitted, so the whole result comes back before the local
				// sort.
				if ((maxCount_i != -1) && (sort == null)) {// Manage chunk read
					if ( nbMaxResult  == -1 )
			        {
						request.append("&Max="+(maxCount_i+1));
						}
			        else
			        {
			            
			        	int realchunk =  Math.min(nbMaxResult,(maxCount_i+1));
			        	
			            request.append("&Max="+realchunk);
			        } 
				}
				else {
					if ( nbMaxResult != -1 )
			        {
						   
						request.append("&Max="+nbMaxResult);
			        } 
				}
				
				String getChildrenRequest =   getProtocol()+"://"+getServer()+":"+getPort()
				  						  +"/GetChildren?SessionID="+sessionToken_i.getSessionId()+"&"+request.toString();
							
				CATXMLNode rootNode = sendRequest(getChildrenRequest);
				Status status = getErrorStatus(rootNode);
				if (status != null) return(status);
				if (rootNode != null) {
					Replica replica = new Replica("queryObjects Result");
					// Both the type ID and the class name are the criteria's type name, so Size is
					// declared only for DOCUMENT under the details mask.
					build_replicaFromXML(rootNode,criteria.getEnvironment(),criteria.getTypeName(),criteria.getTypeName(),replica);
					replica_o.setValue(replica);
					// Sorting happens client-side, after the replica is stored in replica_o, on
					// the first sort attribute only.
					if (sort != null) {
						new PPRReplicaSortServices(replica_o,criteria.getTypeName()).sort(sort.getAttributeName(), sort.getAscending());              
					}
					return(new Status("queryObjects OK"));
				}
			}
		}
		return(new Status("queryObjects KO"));
	}
	// ------------------------------------------------------------------
	// - Expand operations
	// ---------------------------------------------------------------------
	public Status expandObjectCount(SessionToken sessionToken_i, Identifier objectID_i, String relationshipType_i, DirEnum direction_i, SelectExpression selectExpression_i, int numberOfLevels_i, IntHolder count_o) throws CATServiceException {
		return(new Status("expandObjectCount KO"));
	}
	// ---------------------------------------------------------------------
	public Status expandObject(SessionToken sessionToken_i, Identifier objectID_i, String relationshipType_i, DirEnum direction_i, SelectExpression selectExpression_i, int numberOfLevels_i, ReplicaHolder replica_o) throws CATServiceException {
		if ( (sessionToken_i != null) && (sessionToken_i.getSessionId() != null) ) {
			PortalUID pUID = PortalUIDServices.convertToUID(new String(objectID_i.getIdentifier()));
			// An unparseable identifier returns KO before anything is traced or sent.
			if (pUID == null) return(new Status("expandObject KO"));
			_trace.traceText("expandObject Object="+pUID.toString()+
							 " SelectExpression="+selectExpression_i.getValue()+
							 " iNumberOfLevels="+numberOfLevels_i);

			String request = null;
			// Expanding "root" asks for the root entries with the default mask and Type=3; every
			// other ID asks for children of its path.
			if(pUID.getID().equals("root")) {
				request =   getProtocol()+"://"+getServer()+":"+getPort()
				          +"/GetRoot?SessionID="+sessionToken_i.getSessionId()
						  +"&Mask="+HTTPDeclarativeFileWebServiceImpl.environment[0]
						  +"&Type=3";
			}
			else {
				PPRCriteria.readCriteria(new java.io.StringReader(selectExpression_i.getValue()));
		
				// QueryType
				String queryType = "Type="
								+"2" //returns multi-types
								+"&";
				// Mask property
				String Mask = "Mask="
							 +"default" //query from default mask
							 +"&";
		
				// NumberOfLevels
				if (numberOfLevels_i != -1) numberOfLevels_i =  numberOfLevels_i-1;
				// The level sent is one less than requested unless it is -1. For example, a
				// request for 1 level sends Level=0, while -1 is passed through unchanged.
				String Level =  "Level="
								+numberOfLevels_i
								+"&";
		
				// Sort
				int sortDir = 0;
				// The sort direction is fixed at 0; no sort is taken from the select expression.
				String Sort = "Sort="
					+Integer.toString(sortDir);
				
				/** parameters **/
				String params = "Path="+URLEncoder.encode(pUID.getID())
					+"&"+queryType
					+Mask
					+Level
					+Sort;
				
				// For example, ID "/dir" with 1 level gives
				// .../GetChildren?SessionID=S&Path=%2Fdir&Type=2&Mask=default&Level=0&Sort=0.
				request = getProtocol()+"://"+getServer()+":"+getPort()
				          +"/GetChildren?SessionID="+sessionToken_i.getSessionId()+"&"
				          +params;
			}
			
			CATXMLNode rootNode = sendRequest(request);
			Status status = getErrorStatus(rootNode);
			if (status != null) return(status);
			if (rootNode != null) {
				Replica replica = new Replica("expandObject Result");
				// Expand results are always built with the default mask, type ALL and class name
				// "ExpandResult", so only UID, Name and Path are declared.
				build_replicaFromXML(rootNode,HTTPDeclarativeFileWebServiceImpl.environment[0],"ALL","ExpandResult",replica);
				replica_o.setValue(replica);
				
				return(new Status("expandObject OK"));
			}
		}
		return(new Status("expandObject KO"));
	}
	// ---------------------------------------------------------------------
	public Status expandObjectsCount(SessionToken sessionToken_i, Identifier[] objectIDs_i, String relationshipType_i, DirEnum direction_i, SelectExpression selectExpression_i, int numberOfLevels_i, IntHolder count_o) throws CATServiceException {
		return(new Status("expandObjectsCount KO"));
	}
	// ---------------------------------------------------------------------
	public Status expandObjects(SessionToken sessionToken_i, Identifier[] objectIDs_i, String relationshipType_i, DirEnum direction_i, int numberOfLevels_i, SelectExpression selectExpression_i, ReplicaHolder replica_o) throws CATServiceException {
		return(new Status("expandObjects KO"));
	}
	// ------------------------------------------------------------------
	// - Document operations
	// ------------------------------------------------------------------
	public Status getDocumentStream(SessionToken sessionToken_i, Identifier objectID_i, ReplicaHolder document_o) throws CATServiceException {
		return(new Status("getDocumentStream KO"));
	}
	// ---------------------------------------------------------------------
	public Status getDocumentStream1(SessionToken sessionToken_i, Identifier objectID_i, MimeInfoHolder mimeInfo_io, ReplicaHolder metaData_o) throws CATServiceException {
		return(new Status("getDocumentStream1 KO"));
	}
	// ---------------------------------------------------------------------
	public Status getDocumentURL(SessionToken sessionToken_i, Identifier objectID_i, StringHolder url_o) throws CATServiceException {
		if ( (sessionToken_i != null) && (sessionToken_i.getSessionId() != null) ) {
			// The download URL is built locally without contacting the server; it embeds the
			// session ID and the URL-encoded path taken from the UID.
			PortalUID pUID = PortalUIDServices.convertToUID(new String(objectID_i.getIdentifier()));
			if ( pUID != null) {
				String _id = pUID.getID();
				String docURL =  getProtocol()+"://"+getServer()+":"+getPort()
				                +"/Download?SessionID="+sessionToken_i.getSessionId()
				                +"&Path="+URLEncoder.encode(_id);
				_trace.traceText("DocumentURL="+docURL);
				url_o.setValue(docURL);
				return(new Status("getDocumentURL OK"));
			}
		}
		return(new Status("getDocumentURL KO"));
	}
	//---------------------------------------------------------------------
	/** 
	 * get attribute value from a query
	 */
	protected static String getMaskFromSelectExpression(SelectClause select_i) {
		// Returns the trimmed text between the first "<MaskName>" and the first "</MaskName>". For
		// example, "<MaskName> _TREEMASK </MaskName>" gives "_TREEMASK". A missing opening tag
		// gives null, and so does a missing closing tag, because end is then -1, which is less
		// than begin.
		String query = select_i.getValue();
		int begin = query.indexOf("<MaskName>");
		int end = query.indexOf("</MaskName>");
		if (begin < 0) return(null);
		if (end < begin) return(null);
		String value = query.substring(begin + "<MaskName>".length(), end).trim();
		return(value);
	}
	// ---------------------------------------------------------------------
	protected static CATXMLNode sendRequest(String request_i) {
		CATXMLNode rootNode = null;
		// The trace hides the Pwd parameter value up to the next "&", so login passwords do not
		// reach the log.
		_trace.traceText("Request["+request_i.replaceAll("Pwd=[^&]*", "Pwd=*****")+"]");
		// try-with-resources closes the stream. Any exception, whether from the connection,
		// decoding or XML parsing, is printed and leaves the result null. Callers treat a null
		// result as KO. The reply is read as UTF-8.
		try (InputStream is = new HttpConnection().getURLInputStream(request_i)) {
			InputStreamReader isReader = new InputStreamReader(is,"UTF8");
			_trace.traceText("Encoding ="+isReader.getEncoding());
			
			rootNode = CATXMLNode.createNode(isReader);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return(rootNode);
	}
	// ---------------------------------------------------------------------
	// - XML
	// ---------------------------------------------------------------------
	private static void build_replicaFromXML(CATXMLNode root_i, String maskID_i, String typeID_i, String className_i, Replica replica_o) {
		_trace.traceText("build_replicaFromXML maskID="+maskID_i+" typeID="+typeID_i+" className="+className_i);
		// The class always declares _WS_UID_, Name and Path. Under the details mask it also
		// declares Modified as a Date, plus Size as an Integer only when typeID is DOCUMENT.
		boolean standardMask = true;
		ClassDef classDef = replica_o.createClassDef(className_i);
		
		AttributeDef attrDef = new AttributeDef("_WS_UID_", AttributeType.String);
		classDef.getAttributes().add(attrDef);

		attrDef = new AttributeDef("Name", AttributeType.String);
		classDef.getAttributes().add(attrDef);
		attrDef = new AttributeDef("Path", AttributeType.String);
		classDef.getAttributes().add(attrDef);
		if (maskID_i.equals(HTTPDeclarativeFileWebServiceImpl.environment[1])) {
			standardMask = false; 
			attrDef = new AttributeDef("Modified", AttributeType.Date);
			classDef.getAttributes().add(attrDef);
			if (typeID_i.equals(document_type)) {
				attrDef = new AttributeDef("Size", AttributeType.Integer);
				classDef.getAttributes().add(attrDef);
			}
		}
		else {
			standardMask = true;
		}
		
		// Only the first direct "pathlist" child of the root is read. Without one, the replica
		// holds the class definition and no instances.
		CATXMLNode pathList = findChild(root_i,"pathlist");
		_trace.traceText("build_replicaFromXML pathList="+pathList);
		
		if (pathList != null) {		
			Instance instance = null;
			Enumeration enu = pathList.getChildren();
			String path=null;
			String name=null;
			String date=null;
			while (enu.hasMoreElements()) {
				CATXMLNode pathNode = (CATXMLNode) enu.nextElement();
				instance = null;
				name = null;
				// The type attribute of each path is parsed as an int. A missing or non-numeric
				// value throws NumberFormatException out of the method, and unlisted codes are
				// skipped without creating an instance.
				switch (Integer.parseInt(pathNode.getAttributeValue("type"))) {
				// Code 3 takes its path from "dln" and makes a DIRECTORY UID whose ID is path and
				// name joined directly, e.g. "/a/" and "b" give "/a/b". The name is stored as the
				// Nickname parameter, which getObject reads back for the root case.
				case 3:
					instance = classDef.createInstance();
					path = pathNode.getAttributeValue("dln");
					name = pathNode.getAttributeValue("name");
					PortalUID pUID = PortalUID.getPortalUID(getAdapterID(),
							maskID_i,
							path+name,
							HTTPDeclarativeFileWebServiceImpl.directory_type);
					pUID.addParameter("Nickname", name);
					PPRReplicaServices.setInstanceValue(instance,"_WS_UID_",pUID.toString());
					PPRReplicaServices.setInstanceValue(instance,"Name",name);
					PPRReplicaServices.setInstanceValue(instance,"Path",path);
					if (standardMask == false) {
						try {
							// A Modified value that fails to parse is only logged; the instance is
							// kept without that attribute.
							date = pathNode.getAttributeValue("datem");
							if (date != null) {
								PPRReplicaServices.setInstanceValue(instance,"Modified",_dateFormat.get().parse(date));
							}
						} catch (ParseException pe) {
							pe.printStackTrace();
						}
					}
					break;
				// Code 1 works like code 3 but reads the directory path from "dir" instead of
				// "dln".
				case 1:
					instance = classDef.createInstance();
					name = pathNode.getAttributeValue("name");
					path = pathNode.getAttributeValue("dir");
					pUID = PortalUID.getPortalUID(getAdapterID(),
							maskID_i,
							path+name,
							HTTPDeclarativeFileWebServiceImpl.directory_type);
					pUID.addParameter("Nickname", name);
					PPRReplicaServices.setInstanceValue(instance,"_WS_UID_",pUID.toString());
					PPRReplicaServices.setInstanceValue(instance,"Name",name);
					PPRReplicaServices.setInstanceValue(instance,"Path",path);
					if (standardMask == false) {
						try {
							date = pathNode.getAttributeValue("datem");
							if (date != null) {
								PPRReplicaServices.setInstanceValue(instance,"Modified",_dateFormat.get().parse(date));
							}
						} catch (ParseException pe) {
							pe.printStackTrace();
						}
					}
					break;
				// Code -1 uses the "uid" attribute verbatim as the UID and sets no Path;
				// getObject's synthetic root produces this shape.
				case -1:
					instance = classDef.createInstance();
					name = pathNode.getAttributeValue("name");
					PPRReplicaServices.setInstanceValue(instance,"_WS_UID_",pathNode.getAttributeValue("uid"));
					PPRReplicaServices.setInstanceValue(instance,"Name",name);
					break;
				// Code 0 builds a UID whose type is the document extension derived from the name.
				// getObject later treats such a UID as DOCUMENT because its type is not DIRECTORY.
				case 0:
					instance = classDef.createInstance();
					name = pathNode.getAttributeValue("name");
					path = pathNode.getAttributeValue("dir");
					pUID = PortalUID.getPortalUID(getAdapterID(),
							maskID_i,
							path+name,
							PPRDocumentServices.getDocumentExtension(name));
					pUID.addParameter("Nickname", name);
					PPRReplicaServices.setInstanceValue(instance,"_WS_UID_",pUID.toString());
					PPRReplicaServices.setInstanceValue(instance,"Name",name);
					PPRReplicaServices.setInstanceValue(instance,"Path",path);
					if (standardMask == false) {
						try {
							date = pathNode.getAttributeValue("datem");
							if (date != null) {
								PPRReplicaServices.setInstanceValue(instance,"Modified",_dateFormat.get().parse(date));
							}
						} catch (ParseException pe) {
							pe.printStackTrace();
						}
						// Under details, Size is parsed from "sizeo"; a missing or non-numeric
						// value throws NumberFormatException and ends the whole build.
						PPRReplicaServices.setInstanceValue(instance,"Size",new Integer(pathNode.getAttributeValue("sizeo")));
					}
					break;
				}
			}
		}
	}
	
	/**
	 * Returns the first direct child with the given tag, or null if there is none; the parent must
	 * not be null.
	 */
	private static CATXMLNode findChild(CATXMLNode parent_i, String name_i) {
		CATXMLNode child = null;
		Enumeration enu = parent_i.getChildren();
		if (enu != null) {
			while (enu.hasMoreElements() && (child == null)) {
				child = (CATXMLNode) enu.nextElement();
				if (child.getTag().equals(name_i)) {
					break;
				}
				else child = null;
			}
		}
		return(child);
	}
	// ---------------------------------------------------------------------
	// - attribute management
	// ---------------------------------------------------------------------
	private static int getQueryType(String typename_i) {
		// Maps a type name to its server code: DOCUMENT gives 0, DIRECTORY gives 1, ALL gives 2,
		// and any other name gives -1.
		int value = -1; 
		if (typename_i.equals(document_type)) value = iDocType;
		else if (typename_i.equals(directory_type)) value = iDirType;
		else if (typename_i.equals(projet_type)) value = iPRJType;
		return(value);
	}
	private static boolean isDocumentType(String classID_i) {
		// Any class ID other than DIRECTORY, including ALL and null, counts as a document here.
		boolean isDocument = true;
		if (directory_type.equals(classID_i)) isDocument = false;
		return(isDocument);
	}
	// ---------------------------------------------------------------------
	private static void get_AttributesDefinition(String packageID_i,
			String classID_i,
			ModeClause modeClause_i,
			Replica replica_o) {
		_trace.traceText("get_AttributesDefinition packageID="+packageID_i+
		                          " classID="+classID_i+
		                          " modeClause="+((modeClause_i == null)?null:modeClause_i.getClause()));
		Instance instance = null;
		CATSession localSession = CATSession.getCurrentSession();
		String modeClause = (modeClause_i == null)?null:modeClause_i.getClause();
		// The class is named by joining the package and class, e.g. "default" and "DOCUMENT" give
		// "defaultDOCUMENT"; a null package yields a name starting with "null".
		ClassDef classDef = replica_o.createClassDef(packageID_i+classID_i);
		classDef.getAttributes().add(new AttributeDef("_WS_UID_", AttributeType.String));

		AttributeDef name = new AttributeDef("Name", AttributeType.String);
		AttributeDef label = new AttributeDef("Alias", AttributeType.String);
		AttributeDef type = new AttributeDef("Type", AttributeType.Integer);
		AttributeDef operators = new AttributeDef("Operators", AttributeType.String);
		classDef.getAttributes().add(name);
		classDef.getAttributes().add(label);
		classDef.getAttributes().add(type);
		classDef.getAttributes().add(operators);
		
		String alias = null;
		// For the default package outside READ mode, Name is offered with LIKE and EQUALS. Path is
		// added with an empty operator list unless the mode is EZQUERY.
		if (HTTPDeclarativeFileWebServiceImpl.environment[0].equals(packageID_i) && (!"READ".equals(modeClause))) {
			instance = classDef.createInstance();
			PPRReplicaServices.setInstanceValue(instance,"Name","Name");
			alias = localSession.getMessageCatalog().get("MetaDataDeclarativeFile", "Name.Alias");
			if(alias != null) 
				PPRReplicaServices.setInstanceValue(instance,"Alias",alias);
			PPRReplicaServices.setInstanceValue(instance,"Type",new Integer(0));
			PPRReplicaServices.setInstanceValue(instance,"Operators","LIKE,EQUALS");
			
			if (!"EZQUERY".equals(modeClause)) {
				instance = classDef.createInstance();
				PPRReplicaServices.setInstanceValue(instance,"Name","Path");
				alias = localSession.getMessageCatalog().get("MetaDataDeclarativeFile", "Path.Alias");
				if(alias != null) 
					PPRReplicaServices.setInstanceValue(instance,"Alias",alias);

				PPRReplicaServices.setInstanceValue(instance,"Type",new Integer(0));
				PPRReplicaServices.setInstanceValue(instance,"Operators","");
			}
		}
		else if (HTTPDeclarativeFileWebServiceImpl.environment[1].equals(packageID_i) || ("READ".equals(modeClause))) {
			instance = null;
			// Together the two tests accept any class ID, so this block runs whenever the branch
			// above is taken.
			if ( directory_type.equals(classID_i) || isDocumentType(classID_i) ) {
				instance = classDef.createInstance();
				PPRReplicaServices.setInstanceValue(instance,"Name","Name");
				alias = localSession.getMessageCatalog().get("MetaDataDeclarativeFile", "Name.Alias");
				if(alias != null) 
					PPRReplicaServices.setInstanceValue(instance,"Alias",alias);
				PPRReplicaServices.setInstanceValue(instance,"Type",new Integer(0));
				PPRReplicaServices.setInstanceValue(instance,"Operators","LIKE,EQUALS");
			
				// EZQUERY mode and the DEFAULTTREEROOT class stop after Name, so Path, Modified
				// and Size are not listed.
				if (("EZQUERY".equals(modeClause)) || ("DEFAULTTREEROOT".equals(classID_i))) {
					return;
				}
				instance = classDef.createInstance();
				PPRReplicaServices.setInstanceValue(instance,"Name","Path");
				alias = localSession.getMessageCatalog().get("MetaDataDeclarativeFile", "Path.Alias");
				if(alias != null) 
					PPRReplicaServices.setInstanceValue(instance,"Alias",alias);
				
				PPRReplicaServices.setInstanceValue(instance,"Type",new Integer(0));
				PPRReplicaServices.setInstanceValue(instance,"Operators","EQUALS");

				instance = classDef.createInstance();
				PPRReplicaServices.setInstanceValue(instance,"Name","Modified");
				alias = localSession.getMessageCatalog().get("MetaDataDeclarativeFile", "Modified.Alias");
				if(alias != null) 
					PPRReplicaServices.setInstanceValue(instance,"Alias",alias);
				PPRReplicaServices.setInstanceValue(instance,"Type",new Integer(10));
				PPRReplicaServices.setInstanceValue(instance,"Operators","EQUALS");
				
				// Size is listed only for document-like classes, matching build_replicaFromXML,
				// which declares Size only for DOCUMENT.
				if (isDocumentType(classID_i)) {
					instance = classDef.createInstance();
					PPRReplicaServices.setInstanceValue(instance,"Name","Size");
					alias = localSession.getMessageCatalog().get("MetaDataDeclarativeFile", "Size.Alias");
					if(alias != null) 
						PPRReplicaServices.setInstanceValue(instance,"Alias",alias);
					PPRReplicaServices.setInstanceValue(instance,"Type",new Integer(1));
					PPRReplicaServices.setInstanceValue(instance,"Operators","EQUALS");
				}
			}
		}
	}
}
