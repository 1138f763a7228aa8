package com.lanvebex.PPRNPEWSImpl.querymodel;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBbase.exception.CATPPRCtrlError;
import com.lanvebex.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.lanvebex.PPRNBbase.interfaces.PPRCriteriaModelCaseSensitiveIF;
import com.lanvebex.PPRNBbase.interfaces.PPRCriteriaModelCountIF;
import com.lanvebex.PPRNBbase.interfaces.PPRCriteriaModelIF;
import com.lanvebex.PPRNBbase.interfaces.PPRNLSStringArrayIF;
import com.lanvebex.PPRNBbase.interfaces.implementation.PPRNLSStringArray;
import com.lanvebex.PPRNBregistry.controler.PPREngineControler;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.catjwsinfra.catjwsitype.ReplicaHolder;
import com.lanvebex.pprgenericws.ModeClause;

import java.util.Vector;

/**
 * Base criteria model. Every engine lookup is made under the adapter name from getAdapter(), so
 * subclasses supply that name and may override the capability flags.
 */
public abstract class PPRCriteriaWSModel implements PPRCriteriaModelIF,PPRCriteriaModelCaseSensitiveIF,PPRCriteriaModelCountIF
{
	/**
	 * Static and public, so every subclass traces through this same monitor.
	 */
	public static CATIMonitor _trace = CATMonitorManager.get("PPRNUIQuery");

/**
 * adapter name
 * @return String adapter
 */
	public abstract String getAdapter();


/**
 * assertAdapter
 * @throws CATPPRAccessError adapter error
 */
	protected void assertAdapter () throws CATPPRAccessError
	{
		// Guard that keeps a null adapter name from reaching the engine. It raises
		// no_adapter_error instead.
		if (getAdapter()==null)
		{
			CATPPRAccessError invalidObject = new CATPPRAccessError(new Exception("PPRCriteriaWSModel.assertAdapter"),"PPRNUIQuery","no_adapter_error");
    	  	_trace.traceException("PPRCriteriaWSModel.assertAdapter", invalidObject);
    	  	throw invalidObject;
		}
	}

/**
 * assertEnvironment
 * @param environment environment string
 * @throws CATPPRAccessError engine error
 */
	protected void assertEnvironment (String environment) throws CATPPRAccessError
	{
		// Only null is rejected; an empty environment string passes through to the engine.
		if (environment==null)
		{
			CATPPRAccessError invalidObject = new CATPPRAccessError(new Exception("PPRCriteriaWSModel.assertEnvironment"),"PPRNUIQuery","no_env_error");
    	  	_trace.traceException("PPRCriteriaWSModel.assertEnvironment", invalidObject);
    	  	throw invalidObject;
		}
	}

/**
 * assertType
 * @param type type string
 * @throws CATPPRAccessError adapter error
 */
	protected void assertType (String type) throws CATPPRAccessError
	{
		// Only null is rejected; an empty type string passes through to the engine.
		if (type==null)
		{
			CATPPRAccessError invalidObject = new CATPPRAccessError(new Exception("PPRCriteriaWSModel.assertType"),"PPRNUIQuery","no_type_error");
    	  	_trace.traceException("PPRCriteriaWSModel.assertType", invalidObject);
    	  	throw invalidObject;
		}
	}

/**
 * retrieves the list of accessible environments
 * @param session user session authoring the query
 * @return PPRNLSStringArrayIF : array containing internal and national 
			  language specific name for all environments accessible by the 
			  query model on this adapter
 * @throws CATPPRAccessError engine error
 */

	public PPRNLSStringArrayIF getEnvironmentList(CATSession session) throws CATPPRAccessError
	{
		if (_trace.isTracing(1)) _trace.traceText("PPRCriteriaWSModel.getEnvironmentList()");
		PPRNLSStringArrayIF env = null;

		// Called outside the try, so its error propagates as is and no engine call is made.
		assertAdapter();

  		try
  		{
  			env =  PPREngineControler.getPPRWSEngine().getEnvironmentList(session,getAdapter());
  		}
  	  	catch (CATPPRCtrlError firstError)
  	  	{
  	  		_trace.traceException("PPRCriteriaWSModel.getEnvironmentList", firstError);
  	  		// Engine control errors are rewrapped as access errors, with the adapter name as
  	  		// message parameter 1.
  	  		CATPPRAccessError invalidObject = new CATPPRAccessError(firstError,"PPRNUIQuery","env_error"); 
    		invalidObject.setParameter(1, getAdapter());
    		throw invalidObject;
  	  	}
  	  	return env;
	}


/**
 * retrieves the list of object types accessible from an environment
 * @param session user session authoring the query
 * @param environment internal identifyer of an accessible environment
 * @return PPRNLSStringArrayIF : array containing internal and national 
			  language specific name for all types accessible by the 
			  query model on this adapter in the specified environment
 * @throws CATPPRAccessError engine error
 */

	public PPRNLSStringArrayIF getTypeList(CATSession session, String environment) throws CATPPRAccessError
	{
		if (_trace.isTracing(1)) _trace.traceText("PPRCriteriaWSModel.getTypeList("+environment+")");
		PPRNLSStringArrayIF types = null;
		
		assertAdapter();
		assertEnvironment(environment);
		
  		try
  		{
  			types = PPREngineControler.getPPRWSEngine().getTypeList(session,getAdapter(),environment);
  		}
  	  	catch (CATPPRCtrlError err)
  	  	{
  	  		_trace.traceException("PPRCriteriaWSModel.getTypeList("+environment+")", err);
  	  		CATPPRAccessError invalidObject = new CATPPRAccessError(err,"PPRNUIQuery","types_error"); 
    		invalidObject.setParameter(1, getAdapter());
    		invalidObject.setParameter(2, environment);
    		throw invalidObject;
  	  	}
		return types;
	}

/**
 * retrieve attribute list accessible from an object type
 * @param session user session authoring the query
 * @param environment internal identifier of an accessible environment
 * @param type  type name
 * @param mode  input/output mode of the query
 * @return PPRAttributesDefinitionIF attribute definition
 * @throws CATPPRAccessError engine error
 */
	public PPRAttributesDefinitionIF getAttributesDefinition(CATSession session, String environment, String type, String mode) throws CATPPRAccessError
	{
	    if (_trace.isTracing(1)) _trace.traceText("PPRCriteriaWSModel.getAttributesDefinition(" 
	                                                         +environment+","+type+","+mode+")");

		assertAdapter();
		assertEnvironment(environment);
		assertType(type);
		
		// The engine fills this holder as an out-parameter. It is read only after the call returns
		// normally.
		ReplicaHolder attDefinition = new ReplicaHolder();
		// A null mode defaults to the "QUERY" mode clause.
		ModeClause modeClause = (mode==null)? new ModeClause("QUERY") : new ModeClause(mode);
  		
		try
  		{
  			PPREngineControler.getPPRWSEngine().getAttributesDefinition(session,getAdapter(),
  			                                                                          environment,type,modeClause,attDefinition);
  		}
  	  	catch (CATPPRCtrlError err)
  	  	{
  	  		_trace.traceException("PPRCriteriaWSModel.getAttributesDefinition("+environment+","+type+")", err);
  	  		CATPPRAccessError invalidObject = new CATPPRAccessError(err,"PPRNUIQuery","attributes_error"); 
    		invalidObject.setParameter(1, getAdapter());
    		invalidObject.setParameter(2, environment);
    		invalidObject.setParameter(3, type);
    		throw invalidObject;
  	  	}
		return new PPRWSAttributesDefinition(attDefinition,environment,type);
	}

/**
 * Compute internal StringIF for identified environment/type-couple
 * @param environment internal environment name
 * @param type internal type name
 * @return query environment and type combination
 */
	protected String getQuickSearchType(String environment, String type)
	{
		// The "" prefix turns null arguments into the text "null" instead of throwing. Example:
		// ("default","Part") gives "default#Part". To be split back correctly, environment must
		// not contain '#'.
		String internalType = "" + environment + "#" + type ;
		return internalType;
	}
	
/**
 * compute national language specific name to be applied to the identified environment/type-couple
 * @param reportEnvironment if environment has to be reported in the national language 
				  specific name of the couple
 * @param environment internal environment name
 * @param nlsType national language specific type name
 * @return national language specific name of the couple
 */
	protected String getQuickSearchNLSType(boolean reportEnvironment, String environment, String nlsType)
	{
		// The internal environment name doubles as its display name.
		return getQuickSearchNLSType(reportEnvironment,environment, environment, nlsType);
	}


/**
 * compute national language specific name to be applied to the identified environment/type-couple
 * @param reportEnvironment if environment has to be reported in the national language 
				  specific name of the couple
 * @param environment internal environment name
 * @param nlsEnvironment national language specific environment name
 * @param nlsType national language specific type name
 * @return national language specific name of the couple
 */
	protected String getQuickSearchNLSType(boolean reportEnvironment, String environment, String nlsEnvironment, String nlsType)
	{
		StringBuffer nlsQuickType = new StringBuffer("");

		// The "default" environment is never prefixed, even when reportEnvironment is true.
		// Example: ("Plant","Part") gives "Plant Part", while "default" gives just "Part".
		if (reportEnvironment && (!"default".equals(environment)))
		{			
			nlsQuickType.append(nlsEnvironment);
			nlsQuickType.append(" ");			
		}
		nlsQuickType.append(nlsType);
		
		return nlsQuickType.toString();
	}

/**
 * retrieves the list of object environment+type accessible from all affectable environments
 * @param session user session authoring the query
 * @return PPRNLSStringArrayIF : array containing internal and national 
			  language specific name for all types accessible by the 
			  query model on this adapter in all it environments (using private format for naming)
 * @throws CATPPRAccessError engine error
 */
	public PPRNLSStringArrayIF getQuickSearchTypeList(CATSession session) throws CATPPRAccessError
	{
		// These two vectors stay parallel: index i in each describes the same environment/type
		// couple.
		Vector internalEnvironmentTypeList = new Vector();
		Vector nlsEnvironmentTypeList = new Vector();

		PPRNLSStringArrayIF environments = null;
		assertAdapter();

		try
		{
			environments=PPREngineControler.getPPRWSEngine().getEnvironmentList(session,getAdapter());
		}
		catch (CATPPRCtrlError EnvErr)
		{
	  	  _trace.traceException("PPRCriteriaWSModel.getQuickSearchTypeList", EnvErr);
  			CATPPRAccessError invalidObject = new CATPPRAccessError(EnvErr,"PPRNUIQuery","env_error"); 
  			invalidObject.setParameter(1, getAdapter());
  			throw invalidObject;
		}

		// A null environment list yields an empty array, not null.
		if (environments != null)
		{
			PPRNLSStringArrayIF types;

			Object TypesParameters = null;
			Object EnvErrParameters = null;
			Object TypesErrParameters = null;

			int environmentCount=environments.getNameCount();
			String environment;
			// Display names carry the environment prefix only when more than one environment
			// exists.
			boolean reportEnvironment = (environmentCount > 1) ;


			for (int e=0;e<environmentCount;e++)
			{
				environment = environments.getInternalName(e);
				// Null environment entries are skipped. A type-list failure in any environment
				// aborts the whole list.
				if (environment != null)
				{
					try
					{
						types=PPREngineControler.getPPRWSEngine().getTypeList(session,getAdapter(),environment);
					}
					catch (CATPPRCtrlError typesErr)
					{
						_trace.traceException("PPRCriteriaWSModel.getQuickSearchTypeList env="+environment, typesErr);
						CATPPRAccessError invalidObject = new CATPPRAccessError(typesErr,"PPRNUIQuery","types_error"); 
						invalidObject.setParameter(1, getAdapter());
						invalidObject.setParameter(2, environment);
						throw invalidObject;
					}

					// A null type list skips that environment and adds nothing for it.
					if (types != null)
					{

						int typeCount=types.getNameCount();
						String type;

						for (int t=0;t<typeCount;t++)
						{
							type=types.getInternalName(t);
							// A null type name is stored as "env#null".
							internalEnvironmentTypeList.addElement(getQuickSearchType(environment, type));
							// Both display names are looked up in the session for each type. This
							// keeps the NLS vector aligned with the internal one.
							nlsEnvironmentTypeList.addElement(getQuickSearchNLSType(reportEnvironment,environment,environments.getNLSName(session, e), types.getNLSName(session, t)));
						}
					}
				}
			}
		}

		return new PPRNLSStringArray(internalEnvironmentTypeList,nlsEnvironmentTypeList);
	}

/**
 * retrieves the environment and type reference corresponding to a quick search identifier
 * @param session user session authoring the query
 * @param quickSearch user-proposed quick Search identifier
 * @return String[2] : environment and internal typedefinition corresponding to
 *			provided criteria
 * @throws CATPPRAccessError engine error
 */
	public String[] getQuickSearchEnvironmentAndType (CATSession session,String quickSearch ) throws CATPPRAccessError
	{
		String[] temp = null;
		if (quickSearch != null)
		{
			// The string is split at the first '#', so the type part may contain further '#'.
			// Example: "default#A#B" gives {"default","A#B"}, and "env#" gives {"env",""}. The
			// method returns null for a null input or one with no separator.
			int separatorIndex = quickSearch.indexOf("#");
			if (separatorIndex!= -1)
			{
				temp=new String[2];
					
				temp[0] = quickSearch.substring(0,separatorIndex);
				temp[1] = quickSearch.substring(separatorIndex+1);
			}
		}
		return temp;
	}

/**
 * determines if queries have to be case sensitive
 * @param session user session authoring the query
 * @param envInternalName identifier corresponding to an accessible environment
 * @param typeInternalName identifier corresponding to an object type identifier in the specified environment
 * @param inputOutputMode input/output mode of the query
 * @return caseSensitivity : <br>TRUE if queries have to be case sensitive, <br>FALSE otherwise<br>
 * @throws CATPPRAccessError engine error
 */
	public boolean isCaseSensitive (CATSession session, String envInternalName, String typeInternalName, String inputOutputMode) throws CATPPRAccessError
	{
		// Base default is case insensitive; both file-adapter subclasses override this.
		boolean caseSensitivity = false;
		return caseSensitivity;		
	}

/**
 * determines if service supports Case sensitivy set on each attributes
 * @param session user session authoring the query
 * @param envInternalName identifier corresponding to an accessible environment
 * @param typeInternalName identifier corresponding to an object type identifier in the specified environment
 * @param inputOutputMode input/output mode of the query
 * @return <br>TRUE if case sensitivity can be set on each attribute, <br>FALSE otherwise<br>
 * @throws CATPPRAccessError engine error
 */
	public boolean supportsCaseSensitivitySetting (CATSession session, String envInternalName, String typeInternalName, String inputOutputMode) throws CATPPRAccessError
	{
		// Per-attribute case sensitivity is never offered by this base class.
		return false;
	}


/**
 * determines if query supports count operations
 * @param session user session authoring the query
 * @param envInternalName identifier corresponding to an accessible environment
 * @param typeInternalName identifier corresponding to an object type identifier in the specified environment
 * @param inputOutputMode input/output mode of the query
 * @return count available: <br>TRUE if count operations are supported, <br>FALSE otherwise<br>
 * @throws CATPPRAccessError engine error
 */
	public boolean supportsCount (CATSession session, String envInternalName, String typeInternalName, String inputOutputMode) throws CATPPRAccessError
	{
		// Base default reports counts as supported; both file-adapter subclasses override this to
		// return false.
		return true;
	}

}
