/*
 * Serves the generic portal web-service interface against a remote file server reached over HTTP.
 * Each supported call builds a URL from the configured Server and Port settings, fetches an XML
 * reply with sendRequest, checks it with getErrorStatus and turns its pathlist into a Replica with
 * build_replicaFromXML. Server and port are loaded lazily from the "RemoteFile" setting adapter
 * and cached in the instance. The session token from sessionLogin travels as SessionID in later
 * URLs, and calls such as getObject and queryObjects return a KO Status when the token or its
 * session id is null. Two masks, "default" for tree views and "details" for full properties,
 * decide which columns the replicas carry.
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

/**
 * Keeps no per-session data beyond the loaded settings: every web-service call opens its own HTTP
 * request, so the session id has to be carried in each URL.
 */
public class HTTPRemoteFileWebServiceImpl implements IPPRGenericServices2
{
	/**
	 * Setting adapter for the "RemoteFile" adapter ID; replaced on each initProperties call and
	 * read by getStringValue and getMaxQueryResult right after that call.
	 */
	protected PPRSettingAdapter _settingAdapter=null; 


	private static final String COMPONENT_NAME="HTTPRemoteFileWebServiceImpl";

	/**
	 * Shared trace monitor for requests, parsed replies and replica building; only the root-node
	 * dumps are guarded by a level-1 check.
	 */
	private static CATIMonitor _trace=CATMonitorManager.get(COMPONENT_NAME);
	/**
	 * Mask names sent as the Mask argument and also used as package identifiers. Index 0 is the
	 * tree mask used for roots and expansions, index 1 the details mask that adds Modified and
	 * Size columns; code indexes the array directly, so the order matters.
	 */
	private static String[] environment = { "default" , "details" };
	/**
	 * Class names paired with the Type codes getQueryType sends for them: DOCUMENT maps to 0,
	 * DIRECTORY to 1 and ALL to 2, and expandObject always sends the ALL code.
	 */
	private static String directory_type = "DIRECTORY";
	private static  int  iDirType=1;
	private static String document_type = "DOCUMENT";
	private static int iDocType=0;
	private static String projet_type = "ALL";
	private static int iPRJType=2;




	/**
	 * Cached connection settings; null until initProperties succeeds, and getServer and getPort
	 * retry loading while they stay null.
	 */
	private String serverHost=null;
	private String port=null;
	// String (yyyy-MM-dd-HH.mm.ss)  <-> Date conversion
	private static final ThreadLocal<SimpleDateFormat> _dateFormat   = ThreadLocal.withInitial(() -> new SimpleDateFormat ("yyyy-MM-dd-HH.mm.ss"));




	//------------------------------------------------
	// Start Life cycle
	//------------------------------------------------
	/**
	 * Initialize the properties
	 *
	 */
	private synchronized boolean initProperties()
	{
		// Reads the adapter again on every call, so values fetched right after it come from a
		// fresh load; synchronized keeps two threads from setting the three fields at the same
		// time.
		try
		{
			_settingAdapter = PPRSettingAdapter.loadSettingAdapter(getAdapterID());
			serverHost = _settingAdapter.getValue("Server");
			port = _settingAdapter.getValue("Port");	
		}
		catch(CATPPRAccessError error)
		{
			// On a load error the previous adapter and cached values stay as they were, and
			// returning false makes getServer and getPort yield "" and getMaxQueryResult -1.
			error.printStackTrace();
			return false;
		}

		return  true;
	}



	/**
	 * The same ID is used to load settings and as the first part of every PortalUID built in
	 * build_replicaFromXML, which ties generated identifiers to this driver.
	 */
	public static String getAdapterID()
	{
		return "RemoteFile";
	}


	private String getStringValue(String property)
	{
		// Settings are reloaded before each lookup; a failed load yields "" instead of null.
		if ( !initProperties())
			return "";

		_trace.traceText(">>DriverWebServiceImpl<< getStringValue("+property+")");

		return _settingAdapter.getValue(property);
	}

	private String getServer()
	{
		// Only the first call, or a call after a failed load, reaches initProperties; a failed
		// load gives "" so the URL is built with an empty host.
		if(serverHost==null)
		{
			if ( !initProperties())
				return "";
		}	
		return serverHost;
	}

	private String getPort()
	{
		if(port==null)
		{
			if ( !initProperties())
				return "";
		}

		return port;
	}

	/**
	 * Protocol is http
	 *
	 */
	private String getProtocol()
	{
		return "http";
	}





	//========================================================================================================================
	// Begin of WebService Methods
	//========================================================================================================================

	public Status getUserInformation(UserNamePassword userNamePassword, ReplicaHolder replicaHolder) throws CATServiceException
	{
		// Returns OK without contacting the server and leaves the replica holder unset.
		return new Status("UserInformation OK");
	}

	/**
	 * Logon on the remote file server
	 * @param userNamePassword User Name Password
	 * @param sessionLanguage Session Language
	 * @param sessionTokenHolder SessionToken Holder returned Object
	 * @return Status
	 * @exception CATServiceException
	 */
	public Status sessionLogin(UserNamePassword userNamePassword, Replica sessionLanguage, SessionTokenHolder sessionTokenHolder)  throws CATServiceException
	{

		String sessionID;
		String logon_status;
		// Crypt password
		String password = CryptBlackBox.cryptPassword (userNamePassword.getUserPassword());
		// The processed password from the line above goes in the Pwd argument, which sendRequest
		// masks when tracing the URL.
		CATXMLNode resp=sendRequest
			("" + getProtocol() + "://"+getServer()+":"+getPort ()+
				"/Logon?User="+ URLEncoder.encode(userNamePassword.getUserName())+
				"&Pwd="+password+"&ImplId=rft");
		// An ERROR reply stops here, with its key and message as the status text, before any logon
		// fields are read.
		Status retVal=getErrorStatus(resp);
		if(retVal!= null)
		{
			return retVal;
		}

		if (_trace.isTracing(1)) {
			_trace.traceText("Root Node=" + resp);
		}

		if (resp != null) {
			CATXMLNode resp_ctx = resp.getFirstChild();
			// The reply must start with a type child; the sessionID and logon children are then
			// looked up among all children of the root, and the last occurrence of each wins.
			if (resp_ctx != null && resp_ctx.getTag().equals("type")) {
				Enumeration enumeration = resp.getChildren();
				sessionID = null;
				logon_status = null;
				if (enumeration != null) {
					while (enumeration.hasMoreElements()) {
						CATXMLNode logon_Node = (CATXMLNode)enumeration.nextElement();
						if (logon_Node.getTag().equals("sessionID"))
							sessionID = logon_Node.getAttributeValue("value");
						if (logon_Node.getTag().equals("logon"))
							logon_status = logon_Node.getAttributeValue("value");
					}
					if (_trace.isTracing(1))
						_trace.traceText("sessionID=" + sessionID + " status=" + logon_status);
					// Only a logon value of "0" counts as success; e.g. logon="1" or a missing
					// logon child falls through to KO and the token holder is left untouched.
					if (logon_status != null && logon_status.equals("0")) {
						// The server's session id becomes the token that later calls append as
						// SessionID.
						sessionTokenHolder.setValue(new SessionToken(sessionID));
						return new Status("sessionLogin OK");
					}
				}
			}
		}
		return new Status("sessionLogin KO");

	}

	/**
	 * getErrorStatus processing for all commands
	 * 
	 * create an invalid Status object from XML response if any
	 * 
	 * @return invalid Status object l'erreur si trouvee 
	 * @param resp XMLReponse
	 * @exception CATServiceException
	 */
	private Status getErrorStatus(CATXMLNode resp) throws CATServiceException
	{   
		// Returns null for any reply that is not an error, including a null reply from a failed
		// request, so callers still have to test resp for null afterwards.
		Status status=null;
		String val = null;
		if (_trace.isTracing(1)) 
		{
			_trace.traceText("Root Node=" + resp);
		}               
		if (resp != null) 
		{
			CATXMLNode resp_ctx = resp.getFirstChild();
			if (resp_ctx!= null && "type".equals(resp_ctx.getTag()))
			{
				val = resp_ctx.getAttributeValue("value");
				// Example: a first child type with value="ERROR", a key child with value="E1" and
				// a message child with value="denied" yield the status "(E1) denied"; a missing
				// key or message shows as null in that text.
				if("ERROR".equals(val))
				{
					String key=null;
					String message=null;
					Enumeration enumeration = resp.getChildren();
					if (enumeration != null)
					{
						while (enumeration.hasMoreElements()) 
						{
							CATXMLNode logon_Node = (CATXMLNode)enumeration.nextElement();
							if("key".equals(logon_Node.getTag()))
								key = logon_Node.getAttributeValue("value");
							else if("message".equals(logon_Node.getTag()))
								message = logon_Node.getAttributeValue("value");
						}

					}
					status= new Status("("+key+") "+message);
				}	
			}	
		}
		return status;	

	}


	public Status sessionLogout(SessionToken sessionToken) throws CATServiceException
	{
		// A null token skips the request and returns KO.
		if(sessionToken != null)
		{
			CATXMLNode resp=sendRequest
				("" + getProtocol() + "://"+getServer()+":"+getPort ()+
					"/Logout?SessionID="+ sessionToken.getSessionId ());

			Status retVal=getErrorStatus(resp);
			if(retVal!= null)
			{
				return retVal;
			}

			if (resp != null) 
			{
				CATXMLNode resp_ctx = resp.getFirstChild();
				if (resp_ctx != null && resp_ctx.getTag().equals("type")) 
				{
					Enumeration enumeration = resp.getChildren();
					if (enumeration != null) 
					{
						String logout_status = null;						
						while (enumeration.hasMoreElements()) 
						{
							CATXMLNode resp_for_root_Node = (CATXMLNode) enumeration.nextElement();
							if (resp_for_root_Node.getTag().equals("logout"))
								logout_status = resp_for_root_Node.getAttributeValue("value");

						}

						// Success needs a logout child with value "0", the same rule sessionLogin
						// applies to logon.
						if (logout_status != null && logout_status.equals("0")) 
						{
							return new Status("sessionLogout OK");
						}
					}
				}
			}
		}
		return new Status("sessionLogout KO");
	}

	public Status getPackagesDefinition(SessionToken sessionToken, PackageDefinitionArrayHolder pkdefholder) throws CATServiceException
	{
		if(sessionToken==null || sessionToken.getSessionId()==null)
		{
			return new Status("getPackagesDefinition KO");
		}
		// One package per mask, in environment order; the mask name serves as the identifier name
		// and its bytes as the package id, which getAttributesDefinition turns back into a string.
		PackageDefinition pkDef[] = new PackageDefinition[environment.length];

		CATSession session = CATSession.getCurrentSession();  
		CATMessageCatalog catalog=session.getMessageCatalog();

		for (int i = 0; i < environment.length; ++i) 
		{
			pkDef[i] = new PackageDefinition();
			String value = catalog.get("MetaDataRemoteFile" , environment[i] + ".Alias");
			if (value == null) value = environment[i];
			pkDef[i].setAlias(value);
			PackageIdentifier identifier = new PackageIdentifier(environment[i], environment[i].getBytes());
			pkDef[i].setIdentifier(identifier);
		}

		pkdefholder.setValue(pkDef);
		return new Status("getPackagesDefinition OK");
	}

	public Status getClassesShortDefinition(SessionToken sessionToken, PackageIdentifier[] packIdentifier, ClassIdentifierArrayHolder classIdentifierArrayHolder) throws CATServiceException
	{
		System.out.println("**************getClassesShortDefinition***************");
		// Only the first package identifier is examined; a package name other than default or
		// details leaves the list null and yields KO.
		if(sessionToken==null || sessionToken.getSessionId()==null ||  packIdentifier==null || packIdentifier.length==0 )
		{
			return new Status("getClassesShortDefinition KO");
		}
		ClassIdentifier classIdentifierlist[] = null;
		CATSession session = CATSession.getCurrentSession();  
		// default -> all classes, details -> directory and document
		if ( packIdentifier[0].getName().equals("default") ) {
			// default offers DIRECTORY, DOCUMENT and ALL, while details offers DIRECTORY and
			// DOCUMENT only. Aliases come from the catalog with no fallback, so an absent entry
			// gives a null alias.
			classIdentifierlist = new ClassIdentifier[3];
			classIdentifierlist[0] = new ClassIdentifier(session.getMessageCatalog().get("MetaDataRemoteFile" , directory_type + ".Alias"), directory_type.getBytes());

			classIdentifierlist[1] = new ClassIdentifier(session.getMessageCatalog().get("MetaDataRemoteFile" , document_type  + ".Alias"), document_type.getBytes());
			classIdentifierlist[2] = new ClassIdentifier(session.getMessageCatalog().get("MetaDataRemoteFile" , projet_type  + ".Alias"), projet_type.getBytes());            
		}
		else if ( packIdentifier[0].getName().equals("details") ) {
			classIdentifierlist = new ClassIdentifier[2];
			classIdentifierlist[0] = new ClassIdentifier(session.getMessageCatalog().get("MetaDataRemoteFile" , directory_type + ".Alias"), directory_type.getBytes());

			classIdentifierlist[1] = new ClassIdentifier(session.getMessageCatalog().get("MetaDataRemoteFile" , document_type  + ".Alias"), document_type.getBytes());
		}


		if ( classIdentifierlist != null )
		{
			classIdentifierArrayHolder.setValue(classIdentifierlist);
			return new Status("getClassesShortDefinition OK");
		}
		return new Status("getClassesShortDefinition KO");
	}

	public Status getClassDefinition(SessionToken sessionToken, ClassIdentifier classIdentifier, ReplicaHolder holder) throws CATServiceException
	{

		// Returns KO without contacting the server, as do the other methods below whose body is a
		// single KO return.
		return new Status("getClassDefinition KO");
	}

	public Status getAttributesDefinition(SessionToken sessionToken, ClassIdentifier packageIdentifier, ClassIdentifier[] classIdentifier, ModeClause modeClause, ReplicaHolder replicaHolder) throws CATServiceException
	{
		if(sessionToken == null || sessionToken.getSessionId() == null)
		{
			return new Status("getAttributesDefinition KO");
		}
		// The package id bytes of the first argument become the mask name that
		// get_AttributesDefinition compares with environment; a null id passes null, and then
		// neither branch matches unless the mode is READ.
		byte b[] = packageIdentifier.getpkID();
		String pkgID = null;
		if(b!= null)
			pkgID = new String(b);
		Replica  replica = new Replica("getAttributesDefinition");
		// The classIdentifier array is not consulted; only the first argument's name and id shape
		// the replica, and the status is OK for any valid session.
		get_AttributesDefinition(pkgID,packageIdentifier.getName(),modeClause,replica);
		replicaHolder.setValue(replica);
		return new Status("getAttributesDefinition OK");
	}


	public Status getAttributesDefinitions(SessionToken sessionToken, ClassAndExtensions[] classAndExtensions, ModeClause modeClause, ReplicaHolder replicaHolder) throws CATServiceException
	{

		return new Status("getAttributesDefinitions KO");
	}

	public Status getAttributesDisplayDefinition(SessionToken sessionToken, ClassIdentifier classIdentifier, ClassIdentifier[] classIdentifier2, ModeClause modeClause, ReplicaHolder replicaHolder, PPRDisplayDefinitionHolder pPRDisplayDefinitionHolder) throws CATServiceException
	{

		return new Status("getAttributesDisplayDefinition KO");

	}

	public Status getAttributesDisplayDefinitions(SessionToken sessionToken, ClassAndExtensions[] classAndExtensions, ModeClause modeClause, ReplicaHolder replicaHolder, PPRDisplayDefinitionArrayHolder pPRDisplayDefinitionArrayHolder) throws CATServiceException
	{

		return new Status("getAttributesDisplayDefinitions KO");
	}

	public Status createObject(SessionToken sessionToken, Replica replica, IdentifierHolder identifier) throws CATServiceException
	{

		return new Status("createObject KO");
	}

	public Status createObjects(SessionToken sessionToken, Replica replica, IdentifierArrayHolder identifierArrayHolder) throws CATServiceException
	{

		return new Status("createObjects KO");
	}

	public Status deleteObject(SessionToken sessionToken, Identifier identifier) throws CATServiceException
	{

		return new Status("deleteObject KO");
	}

	public Status deleteObjects(SessionToken sessionToken, Identifier identifier[]) throws CATServiceException
	{

		return new Status("deleteObjects KO");
	}

	public Status updateObjects(SessionToken sessionToken, Replica replica) throws CATServiceException
	{

		return new Status("updateObjects KO");
	}

	public Status getObject(SessionToken sessionToken, Identifier identifier, SelectClause selectClause, ReplicaHolder holder) throws CATServiceException
	{
		if(sessionToken != null && sessionToken.getSessionId() !=null)
		{
			// The identifier bytes hold a serialized PortalUID; if they can't be converted, the
			// call ends in KO.
			byte b[]= identifier.getIdentifier();
			String id = new String(b);

			PortalUID uid = PortalUIDServices.convertToUID(id);
			if ( uid != null ) {
				id=uid.getID();
				// "_TREEMASK" selects the default mask, anything else the details mask
				String maskID= environment[1];
				// Example: a select clause containing <MaskName>_TREEMASK</MaskName> picks
				// "default", while a clause without a MaskName tag gives null and keeps "details".
				String mask_clause=getMaskFromSelectExpression(selectClause);
				if ("_TREEMASK".equals(mask_clause)) {
					maskID= environment[0];
				}
				
				_trace.traceText("getObject _id="+id + " Type="+uid.getType()+ " Mask="+maskID+ " mask_clause="+mask_clause);
				// the root node is built locally instead of being requested
				CATXMLNode resp=null;
				if (id.equals("root")) {
					// The root forces the tree mask and becomes a single path node of type -1,
					// named from the uid's Nickname parameter, so build_replicaFromXML yields one
					// instance carrying the same uid.
					maskID = environment[0];
					resp = new CATXMLNode("response");
					resp.setAttr("version", 1);
					CATXMLNode pathlist = new CATXMLNode("pathlist");
					CATXMLNode node= new CATXMLNode("path");
					node.setAttr("type",-1);
					node.setAttr("name", (String) uid.extractParameters().get("Nickname"));	
					node.setAttr("uid",uid.toString());
					pathlist.addChild(node);
					resp.addChild(pathlist);	
				} else {
					// Other ids are fetched with GetProperties, using the path stored as the uid's
					// id.
					resp = sendRequest
						("" + getProtocol() + "://"+getServer()+":"+getPort ()+ "/GetProperties?SessionID="+sessionToken.getSessionId ()
							+ "&Path="+ java.net.URLEncoder.encode(id)
							+ "&Mask="+maskID);
				}
				
				Status retVal=getErrorStatus(resp);
				if(retVal!= null)
				{
					return retVal;
				}

				if (resp!=null)
				{
					Replica  replica = new Replica("getObject Result");
					// The type is DOCUMENT unless the uid type is DIRECTORY, so a document uid
					// typed by its extension still maps to DOCUMENT. This value decides whether
					// Size is added under details, while the class def itself is named after the
					// uid type.
					String classname=document_type;
					if ( uid.getType().equals(directory_type) ) {
						classname=directory_type;
					}
					build_replicaFromXML(resp, maskID , classname, uid.getType() , replica);
					holder.setValue(replica);
					// The replica reaches the holder only on this path; every KO return leaves the
					// holder unset.
					return new Status("getObject OK");
				}
			}
		}
		return new Status("getObject KO");
	}

	public Status getObjects(SessionToken sessionToken, Identifier[] identifier, SelectClause selectClause, ReplicaHolder holder) throws CATServiceException
	{

		return new Status("getObjects KO");
	}

	public Status queryObjectsCount(SessionToken sessionToken, SelectExpression selectExpression, IntHolder holder) throws CATServiceException
	{
		if(sessionToken == null || sessionToken.getSessionId() ==null)
		{
			return new Status("queryObjectsCount KO");
		}

		// The count is not requested from the server: -1 is returned with OK for any valid
		// session.
		holder.setValue(-1);
		return new Status("queryObjectsCount OK");
	}

	public int getMaxQueryResult() {
		// Returns -1 when the settings fail to load or the MaxQueryResult parameter is absent or
		// not an integer; queryObjects reads -1 as "no configured limit".
		int r = -1;
		if (initProperties()) {
			String s = _settingAdapter.getParameterValue("MaxQueryResult");
			if (s != null) {
				try {
					r = Integer.parseInt(s);
				} catch (NumberFormatException e) {
					System.err.println("HTTPRemoteFileWebServiceImpl.getMaxQueryResult=" + s + " " + e.getMessage());
				}
			}
		}
		return r;
	}
	public Status queryObjects(SessionToken sessionToken, SelectExpression selectExpression, int startIndex, int maxCount, ReplicaHolder holder) throws CATServiceException
	{
		if(sessionToken == null || sessionToken.getSessionId() ==null)
		{
			return new Status("queryObjects KO");
		}

		String criteria = selectExpression.getValue();
		_trace.traceText("SelectExpression=" + criteria);
		// The select expression is criteria text parsed by PPRCriteria. Only a name filter, the
		// first context's root and the first sort key are taken from it.
		PPRCriteria prc = PPRCriteria.readCriteria(new StringReader(criteria));
		_trace.traceText("SearchType=" + prc.getSearchType() + " SIMPLE=" + PPRCriteria.SIMPLE);

		String name = null;

		// the name filter comes from the search string or from the first condition on Name
		switch(prc.getSearchType()) {
		// Takes the operand of the first condition on Name and ignores the rest; with no Name
		// condition, name stays null and the call returns KO.
		case 6: {
			Vector cond = prc.getConditionsOn("Name");
			if (!cond.isEmpty()) {
				PPRCriteriaCondition conditionName = (PPRCriteriaCondition)cond.firstElement();
				name = conditionName.getOperand();
			}
			break;
		}
		// A simple search uses the whole search string as the name filter.
		case PPRCriteria.SIMPLE: {
			name = prc.getSearchString();
		}

		} // end switch

		// A null name filter sends no request and falls through to KO.
		if (name != null) {
			int nbContext = prc.getNumContexts();
			String rootPath = null;
			String endpoint = getProtocol() + "://" + getServer() + ":" + getPort() + "/GetChildren?";
			if ( nbContext != 0 ) {
				// Only the first context is used; its root id becomes the Path argument.
				rootPath = prc.getContextAt(0).getRootId();
			}

			int iMaxQueryResult = getMaxQueryResult ();
			StringBuffer httpArgumentBuffer = new StringBuffer(endpoint.length() + 1024);
			// The Type code comes from getQueryType (-1 for an unknown type name), the Mask is the
			// criteria environment, and Level=-1 is always sent.
			httpArgumentBuffer.append("Type="+getQueryType(prc.getTypeName()));
			httpArgumentBuffer.append("&Criteria="+java.net.URLEncoder.encode(name));
			httpArgumentBuffer.append("&Mask="+prc.getEnvironment());
			httpArgumentBuffer.append("&Level=-1");

			if (rootPath != null) {
				httpArgumentBuffer.append("&Path=" + java.net.URLEncoder.encode(rootPath));
			}
			PPRCriteriaSort PPRsort = null;
			if (prc.getNumSorts() != 0) {
				PPRsort = prc.getSortAt(0);
			}
			/*
			 * On specifie le Max SI : (- Sinon ALL (iMaxQueryResult == -1)
			 * - Et s'il n'y a pas un tri a faire en local)
			 */
			if ((maxCount != -1) && PPRsort == null)
			{
				// Worked example: with maxCount 20 and no MaxQueryResult, Max=21 is sent; with
				// MaxQueryResult 10, min(10, 21)=10. With a sort, or with maxCount -1, only a
				// configured MaxQueryResult is sent, so the local sort sees the whole result.
				if (iMaxQueryResult == -1)
				{
					httpArgumentBuffer.append("&Max=" + (maxCount + 1));
				}
				else
				{
					httpArgumentBuffer.append("&Max=" + Math.min(iMaxQueryResult,
						maxCount + 1));
				}
			}
			else if (iMaxQueryResult != -1)
			{
				httpArgumentBuffer.append("&Max=" + iMaxQueryResult);
			}

			// The session id goes first, then the built arguments; startIndex is not passed to the
			// server.
			CATXMLNode resp = sendRequest(endpoint + "SessionID="+sessionToken.getSessionId ()+"&"+httpArgumentBuffer.toString());

			Status retVal=getErrorStatus(resp);
			if(retVal!= null)
			{
				return retVal;
			}

			if (resp!=null)
			{
				Replica  replica = new Replica("queryObjects Result");
				// The criteria type name serves as both the type and the class name, so the class
				// def is named after the queried type.
				build_replicaFromXML(resp, prc.getEnvironment(), prc.getTypeName(), prc.getTypeName(), replica);

				holder.setValue(replica);
				//	    		Tri local demande
				if (PPRsort != null)
				{
					// The sort runs after the replica is in the holder, because the sort utility
					// is built on the holder and the queried type's class; only the first sort key
					// is applied.
					PPRReplicaSortServices sortUtility = new PPRReplicaSortServices(
						holder,
						prc.getTypeName());
					sortUtility.sort(
						PPRsort.getAttributeName(),
						PPRsort.getAscending());
				}

				return new Status("queryObjects OK");
			}

		}
		return new Status("queryObjects KO");	
	}

	public Status expandObjectCount(SessionToken sessionToken, Identifier identifier, String direction, DirEnum expandtype,  SelectExpression selectExpression, int iNumberOfLevels, IntHolder holder) throws CATServiceException
	{

		return new Status("expandObjectCount KO");
	}

	public Status expandObject(SessionToken sessionToken, Identifier identifier, String direction, DirEnum expandtype, SelectExpression selectExpression, int iNumberOfLevels, ReplicaHolder holder) throws CATServiceException
	{
		if(sessionToken == null || sessionToken.getSessionId() ==null)
		{
			return new Status("expandObject KO");
		}

		byte b[]= identifier.getIdentifier();
		String id = new String(b);
		PortalUID uid = PortalUIDServices.convertToUID(id);
		if (uid == null)
			return new Status("expandObject KO");
		_trace.traceText("expandObject Object="+uid.toString()+" SelectExpression="+selectExpression.getValue()+" iNumberOfLevels="+iNumberOfLevels);
		String endpoint = null;
		// The root id is expanded with GetRoot under the tree mask; any other id goes to
		// GetChildren on its path with the ALL type code and Sort=0.
		if ( uid.getID().equals("root") ) {
			endpoint = getProtocol() + "://" + getServer() + ":" + getPort () + "/GetRoot?" + "SessionID="+sessionToken.getSessionId()+"&Mask="+environment[0];
		} else {
			PPRCriteria.readCriteria(new StringReader(selectExpression.getValue()));
			// Levels are lowered by one before sending, and -1 is kept as is; e.g. 2 requested
			// levels sends Level=1.
			if ( iNumberOfLevels != -1 ) {
				iNumberOfLevels--;
			}
			StringBuffer httpArguments = new StringBuffer("Path="+java.net.URLEncoder.encode(uid.getID()));
			httpArguments.append("&Type="+iPRJType);
			httpArguments.append("&Mask="+environment[0]);
			httpArguments.append("&Level="+iNumberOfLevels);
			httpArguments.append("&Sort="+Integer.toString(0));
			endpoint = getProtocol() + "://" + getServer() + ":" + getPort ()+ "/GetChildren?"
				+ "SessionID="+sessionToken.getSessionId()
				+"&"+httpArguments.toString();
		}  

		CATXMLNode resp = sendRequest(endpoint);

		Status retVal=getErrorStatus(resp);
		if(retVal!= null)
		{
			return retVal;
		}

		if(resp!=null)
		{
			Replica  replica = new Replica("expandObject Result");
			// Expansion results always use the tree mask, type ALL and a class named ExpandResult,
			// so no Modified or Size columns appear.
			build_replicaFromXML(resp, environment[0],"ALL", "ExpandResult", replica) ;
			holder.setValue(replica);
			return new Status("expandObject OK");
		}

		return new Status("expandObject KO");
	}

	public Status expandObjectsCount(SessionToken sessionToken, Identifier[] identifiers, String direction, DirEnum expandtype, SelectExpression selectExpression, int iNumberOfLevels, IntHolder holder) throws CATServiceException
	{

		return new Status("expandObjectsCount KO");
	}

	public Status expandObjects(SessionToken sessionToken, Identifier[] identifiers, String direction, DirEnum expandtype, int iNumberOfLevels, SelectExpression selectExpression, ReplicaHolder holder) throws CATServiceException
	{

		return new Status("expandObjects KO");
	}

	public Status getDocumentStream(SessionToken sessionToken, Identifier identifier, ReplicaHolder holder)
		throws CATServiceException
	{

		return new Status("getDocumentStream KO");
	}
	public Status getDocumentStream1(SessionToken sessionToken,Identifier identifier,MimeInfoHolder mimeInfo,ReplicaHolder feedback)
		throws CATServiceException
	{

		return new Status("getDocumentStream1 KO");
	}


	public Status getDocumentURL(SessionToken sessionToken, Identifier identifier, StringHolder holder) throws CATServiceException
	{

		if(sessionToken != null && sessionToken.getSessionId() !=null)
		{
			byte b[]= identifier.getIdentifier();
			String id = new String(b);

			PortalUID uid = PortalUIDServices.convertToUID(id);
			if (uid != null) {
				id=uid.getID();

				String format = "Download";
				// Only builds a Download URL for the uid's path; no request is sent, so an
				// unreachable file shows up only when the URL is opened.
				String URL = getProtocol() + "://" + getServer() + ":" + getPort () + "/"+format+"?"
					+"SessionID="+sessionToken.getSessionId()
					+"&Path="+java.net.URLEncoder.encode(id);
				_trace.traceText("DocumentURL="+URL);
				holder.setValue(URL);
				return new Status("getDocumentURL OK");
			}
		}


		return new Status("getDocumentURL KO");
	}
	//========================================================================================================================
	// End of WebService Methods
	//========================================================================================================================


	//---------------------------------------------
	// Utilities
	//---------------------------------------------






	protected static String getMaskFromSelectExpression(SelectClause value)
	{
		final String maskName="<MaskName>";
		final String maskNameEnd="</MaskName>";

		String body = value.getValue();
		// Example: "<MaskName> _TREEMASK </MaskName>" gives "_TREEMASK". A missing opening tag, or
		// a closing tag that is absent (index -1) or placed before it, gives null.
		int idx1 = body.indexOf (maskName);
		int idx2 = body.indexOf (maskNameEnd);
		if (idx1 < 0)
			return null;
		if (idx2 < idx1)
			return null;
		return body.substring (idx1 + maskName.length(), idx2).trim();
	}

	protected static CATXMLNode sendRequest(String URL) {
		String encoding="UTF8";
		CATXMLNode reply = null;
		// Pwd values are masked before tracing so that logon URLs don't put the password in the
		// log.
		_trace.traceText("Request["+URL.replaceAll("Pwd=[^&]*", "Pwd=*****")+"]");
		HttpConnection connector = new HttpConnection();
		// Try-with-resources closes the stream; the reply is read as UTF-8 and parsed into a node
		// tree in one pass.
		try (InputStream stream = connector.getURLInputStream(URL)) {
			InputStreamReader ris = new InputStreamReader(stream,encoding);

			_trace.traceText("Encoding ="+ris.getEncoding());

			reply = CATXMLNode.createNode(ris);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return reply;
	}
	private static void build_replicaFromXML(CATXMLNode documentNode,String mask_name,String type_name,String className,Replica replica)
	{
		_trace.traceText("build_replicaFromXML maskID="+mask_name+" typeID="+type_name+" className="+className);
		// Every class gets _WS_UID_, Name and Path; the details mask also adds Modified, plus Size
		// when type_name is DOCUMENT. bDetail is set false for the details mask and gates the
		// extra values filled in below.
		boolean bDetail =true;
		ClassDef cl_def  = replica.createClassDef(className);
		cl_def.getAttributes().add (new AttributeDef("_WS_UID_", AttributeType.String));
		cl_def.getAttributes().add (new AttributeDef("Name", AttributeType.String));
		cl_def.getAttributes().add (new AttributeDef("Path", AttributeType.String));
		if(mask_name.equals(environment[1]))
		{
			bDetail=false;
			cl_def.getAttributes().add (new AttributeDef("Modified", AttributeType.Date));
			if(type_name.equals(document_type))
				cl_def.getAttributes().add (new AttributeDef("Size", AttributeType.Integer));	
		}
		// searching <pathlist>  
		CATXMLNode pathList=findChild(documentNode,"pathlist");
		_trace.traceText("build_replicaFromXML pathList="+pathList);
		if ( pathList != null) {
			// Only the first pathlist child of the root is read; each path node's type attribute
			// picks the case, and that attribute has to parse as an integer.
			for (Enumeration enumeration = pathList.getChildren(); enumeration.hasMoreElements();) {
				CATXMLNode node = (CATXMLNode)enumeration.nextElement();	
				Instance info=null;
				String strName=null;
				String strDir=null;
				int type = Integer.parseInt(node.getAttributeValue("type"));
				switch(type)
				{
				// Root nodes keep the uid sent in the node and get no Path value.
				case -1://Root
					info=cl_def.createInstance();
					strName= node.getAttributeValue("name");
					PPRReplicaServices.setInstanceValue(info, "_WS_UID_", node.getAttributeValue("uid"));
					PPRReplicaServices.setInstanceValue(info, "Name", strName);

					break;
				case 0: // Doc
					info=cl_def.createInstance();	
					strName= node.getAttributeValue("name");
					strDir = node.getAttributeValue("dir");
					// The uid is built from the adapter ID, the mask, the full path and the file
					// extension; the path is a plain concatenation, e.g. dir "/docs/" and name
					// "a.txt" give "/docs/a.txt".
					PortalUID uid = PortalUID.getPortalUID(getAdapterID(),mask_name,strDir+strName,PPRDocumentServices.getDocumentExtension(strName));
					// Nickname carries the display name inside the uid, the same parameter
					// getObject reads when it builds the root node.
					uid.addParameter("Nickname", strName);
					PPRReplicaServices.setInstanceValue(info, "_WS_UID_", uid.toString());
					PPRReplicaServices.setInstanceValue(info, "Name", strName);
					PPRReplicaServices.setInstanceValue(info, "Path", strDir);		

					// additional data only with the details mask
					if (!bDetail) {
						try {							
							String strModified;
							if((strModified=node.getAttributeValue("datem"))!=null)
								PPRReplicaServices.setInstanceValue(info, "Modified", _dateFormat.get().parse(strModified));
						} catch (ParseException e) {
							e.printStackTrace();
						}
						// Under the details mask, sizeo has to hold an integer value for this
						// conversion.
						PPRReplicaServices.setInstanceValue(info, "Size", new Integer (node.getAttributeValue("sizeo")));
					}
					break;

				case 1: // directory 
					info=cl_def.createInstance();
					strName= node.getAttributeValue("name");
					strDir = node.getAttributeValue("dir");
					// Directories get DIRECTORY as their uid type, which getObject checks to pick
					// the directory class.
					uid = PortalUID.getPortalUID(getAdapterID(),mask_name,strDir+strName,directory_type);
					uid.addParameter("Nickname", strName);
					PPRReplicaServices.setInstanceValue(info, "_WS_UID_", uid.toString());
					PPRReplicaServices.setInstanceValue(info, "Name", strName);
					PPRReplicaServices.setInstanceValue(info, "Path", strDir);	
					// additional data only with the details mask
					if (!bDetail)
						try {
							String strModified;
							if((strModified=node.getAttributeValue("datem"))!=null)
								PPRReplicaServices.setInstanceValue(info, "Modified", _dateFormat.get().parse(strModified));
						} catch (ParseException e) {
							e.printStackTrace();
						}
					break;


				// Other type codes, 999 included, add no instance.
				case 999: // Ext 
				default:
					break;
				}

			}

		}
	} 
	/**
	 * Returns the first direct child with the given tag, or null; the loop stops as soon as one is
	 * found.
	 */
	private static CATXMLNode findChild(CATXMLNode resp,String targetName)
	{
		CATXMLNode pathList=null;
		Enumeration enumeration = resp.getChildren();
		if (enumeration != null) 
		{

			while (enumeration.hasMoreElements() && pathList==null) 
			{
				CATXMLNode node = (CATXMLNode)enumeration.nextElement();

				if (node.getTag().equals(targetName))
				{
					pathList=node;	
				}
			}
		}
		return pathList;
	}
	/**
	 * Example: "DIRECTORY" gives 1 and "ALL" gives 2; any other name gives -1.
	 */
	private static int getQueryType(String typename){
		int type = -1;
		if (typename.equals(document_type)){
			type = iDocType;
		} else if (typename.equals(directory_type)){
			type = iDirType;
		} else if (typename.equals(projet_type)) {
			type = iPRJType;
		}
		return type;
	}

	/**
	 * Any value other than DIRECTORY counts as a document, including null and DEFAULTTREEROOT.
	 */
	private static boolean isDocumentType(String typeID){
		return !directory_type.equals(typeID);
	}

	private static void get_AttributesDefinition(String pkgID,String packageID,ModeClause modeClause,Replica replica)
	{
		String sModeClause  = null;
		if(modeClause != null)
			sModeClause = modeClause.getClause();
		_trace.traceText("get_AttributesDefinition packageID="+pkgID+" classID="+packageID+" modeClause="+sModeClause);	
		CATSession session = CATSession.getCurrentSession();
		// Builds a metadata replica whose instances describe searchable attributes through Name,
		// Alias, Type and Operators. The class def name is the mask plus the class name, e.g.
		// "details" + "DOCUMENT" gives "detailsDOCUMENT".
		ClassDef cl_def  = replica.createClassDef(pkgID+packageID);
		cl_def.getAttributes().add (new AttributeDef("_WS_UID_", AttributeType.String));
		AttributeDef attributeName =  new AttributeDef("Name", AttributeType.String);
		AttributeDef attributeAlias = new AttributeDef("Alias", AttributeType.String);
		AttributeDef attributeType = new AttributeDef("Type", AttributeType.Integer);
		AttributeDef attributeOperators = new AttributeDef("Operators", AttributeType.String);

		cl_def.getAttributes().add (attributeName);	
		cl_def.getAttributes().add (attributeAlias);
		cl_def.getAttributes().add (attributeType);
		cl_def.getAttributes().add (attributeOperators);


		Instance info=null;
		// Class = default
		if ( environment[0].equals(pkgID) && !"READ".equals(sModeClause) ){
			info=cl_def.createInstance();

			//name 
			PPRReplicaServices.setInstanceValue(info, "Name", "Name");
			// Alias
			String Alias;
			if((Alias=session.getMessageCatalog().get("MetaDataRemoteFile" , "Name.Alias")) != null)
				PPRReplicaServices.setInstanceValue(info, "Alias", Alias);

			PPRReplicaServices.setInstanceValue(info, "Type", new Integer(0));
			// liste des opérateurs possible = et like
			PPRReplicaServices.setInstanceValue(info, "Operators", "LIKE,EQUALS");

			// on ajoute l'attribut permettant de filtrer par directory
			if(!"EZQUERY".equals(sModeClause)) {
				info=cl_def.createInstance();

				//name 
				PPRReplicaServices.setInstanceValue(info, "Name", "Path");
				if((Alias=session.getMessageCatalog().get("MetaDataRemoteFile" , "Path.Alias")) != null)
					PPRReplicaServices.setInstanceValue(info, "Alias", Alias);			
				PPRReplicaServices.setInstanceValue(info, "Type", new Integer(0));
				PPRReplicaServices.setInstanceValue(info, "Operators", "");			
			}
		} else if ( environment[1].equals(pkgID) || "READ".equals(sModeClause) ) {
			// Class = details
			boolean isDocument = false;
			// Details mask or READ mode. The assignment runs only when the class isn't DIRECTORY,
			// so isDocument stays false for directories and is true for any other name, and the
			// condition holds for every class name.
			if (directory_type.equals(packageID) || (isDocument = isDocumentType(packageID))) {
				info=cl_def.createInstance();
				//name 
				PPRReplicaServices.setInstanceValue(info, "Name", "Name");
				// Alias
				String Alias;
				if((Alias=session.getMessageCatalog().get("MetaDataRemoteFile" , "Name.Alias")) != null)
					PPRReplicaServices.setInstanceValue(info, "Alias", Alias);

				PPRReplicaServices.setInstanceValue(info, "Type", new Integer(0));
				// liste des opérateurs possible = et like
				PPRReplicaServices.setInstanceValue(info, "Operators", "LIKE,EQUALS");
				// on ne cree pas les attributs suivant pour le CkEasyQuery
				if(!"EZQUERY".equals(sModeClause) && ! "DEFAULTTREEROOT".equals(packageID)) {

					// Beyond Name, Path and Modified are added with EQUALS, and Size for
					// documents, except in EZQUERY mode or for DEFAULTTREEROOT.
					info=cl_def.createInstance();
					//name 
					PPRReplicaServices.setInstanceValue(info, "Name", "Path");

					// Alias
					if((Alias=session.getMessageCatalog().get("MetaDataRemoteFile" , "Path.Alias")) != null)
						PPRReplicaServices.setInstanceValue(info, "Alias", Alias);
					PPRReplicaServices.setInstanceValue(info, "Type", new Integer(0));
					// liste des opérateurs possible = 
					PPRReplicaServices.setInstanceValue(info, "Operators", "EQUALS");					

					info=cl_def.createInstance();
					//name 
					PPRReplicaServices.setInstanceValue(info, "Name", "Modified");

					// Alias
					if((Alias=session.getMessageCatalog().get("MetaDataRemoteFile" , "Modified.Alias")) != null)
						PPRReplicaServices.setInstanceValue(info, "Alias", Alias);
					// 10 is for date
					PPRReplicaServices.setInstanceValue(info, "Type", new Integer(10));
					// liste des opérateurs possible = 
					PPRReplicaServices.setInstanceValue(info, "Operators", "EQUALS");	
					// Size is only listed for documents, so a DIRECTORY class gets three attribute
					// instances here and a document class four.
					if ( isDocument ) {						
						info=cl_def.createInstance();
						//name 
						PPRReplicaServices.setInstanceValue(info, "Name", "Size");

						// Alias
						if((Alias=session.getMessageCatalog().get("MetaDataRemoteFile" , "Size.Alias")) != null)
							PPRReplicaServices.setInstanceValue(info, "Alias", Alias);
						PPRReplicaServices.setInstanceValue(info, "Type", new Integer(1));
						// liste des opérateurs possible = 
						PPRReplicaServices.setInstanceValue(info, "Operators", "EQUALS");						
					}
				}
			}
		}


	}

}
