/*
 * Reads attribute definitions for one environment and type out of a replica returned by the web
 * service. The constructor picks the class definition whose key is the environment immediately
 * followed by the type, and keeps that class's instance set. Each index-based getter then reads
 * named values from one instance through PPRReplicaServices. When no set was found, the count is 0
 * and the getters return null, 0 or false, except that getAttributeName still returns an object
 * and getAttributeDefaultOperator falls back to "=".
 */
package com.lanvebex.PPRNPEWSImpl.querymodel;

import com.lanvebex.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.lanvebex.PPRNBbase.interfaces.PPRAttributesDefinitionSortIF;
import com.lanvebex.PPRNBbase.interfaces.PPRNLSStringArrayIF;
import com.lanvebex.PPRNBbase.interfaces.PPRNLSStringIF;
import com.lanvebex.PPRNBbase.interfaces.implementation.PPRNLSString;
import com.lanvebex.PPRNBbase.interfaces.implementation.PPRNLSStringArray;
import com.lanvebex.PPRNPEWS.utils.PPRReplicaServices;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.catjsystem.catjsyreplica.ClassDef;
import com.lanvebex.catjsystem.catjsyreplica.ClassDefSet;
import com.lanvebex.catjsystem.catjsyreplica.Instance;
import com.lanvebex.catjsystem.catjsyreplica.InstanceSet;
import com.lanvebex.catjsystem.catjsyreplica.Replica;
import com.lanvebex.catjwsinfra.catjwsitype.ReplicaHolder;

import java.util.StringTokenizer;
import java.util.Vector;

public class PPRWSAttributesDefinition implements PPRAttributesDefinitionIF, PPRAttributesDefinitionSortIF
{
    public static CATIMonitor _trace = CATMonitorManager.get("PPRNUIQuery");
    /**
     * Holds one instance per attribute, read by position; it stays null when the holder, the
     * replica, the class set or the class is missing.
     */
    private InstanceSet _attrDef = null;

    public PPRWSAttributesDefinition(ReplicaHolder replicaHolder, String environment, String type)
    {
        if (_trace.isTracing(1))
            _trace.traceText("PPRWSAttributesDefinition(" + environment + ", " + type + ")");
        if (replicaHolder != null)
        {
            Replica replica = replicaHolder.getValue();
            if (replica != null)
            {
                ClassDefSet classDefSet = replica.getClasses();
                if (classDefSet != null)
                {
                    // The key is a plain concatenation: environment "ENV" and type "Part" give
                    // "ENVPart", and a null environment becomes the text "null".
                    ClassDef classDef = classDefSet.getItem("" + environment + type);
                    if (classDef != null)
                        _attrDef = classDef.getInstances();
                }
            }
        }
        // A missing definition is reported on stderr and in the trace but does not throw, so
        // callers see an empty definition.
        if (_attrDef == null)
        {
            System.err.println("PPRWSAttributesDefinition InstanceSet Not found !");
            if (_trace.isTracing(1))
                _trace.traceText("PPRWSAttributesDefinition(" + environment + ", " + type + ") InstanceSet Not found !");
        }
    }

    /**
     * Returns null when nothing was loaded; otherwise the index goes straight to the instance set,
     * so out-of-range handling is left to the set.
     */
    private Instance getAttributeInstance(int index)
    {
        return _attrDef == null ? null : _attrDef.getItem(index);
    }

    public int getAttributesCount()
    {
        return _attrDef == null ? 0 : _attrDef.getCount();
    }

    public String getAttributeInternalName(int index)
    {
        String name = null;
        Instance instance = getAttributeInstance(index);
        if (instance != null)
            name = (String) PPRReplicaServices.getInstanceValue(instance, "Name");
        return name;
    }

    /**
     * Pairs the internal Name with its display Alias; when the instance is missing both stay null,
     * but a PPRNLSString is still returned.
     */
    public PPRNLSStringIF getAttributeName(int index)
    {
        String name = null;
        String alias = null;
        Instance instance = getAttributeInstance(index);
        if (instance != null )
        {
            name = (String) PPRReplicaServices.getInstanceValue(instance, "Name");
            alias = (String) PPRReplicaServices.getInstanceValue(instance, "Alias");
        }
        return new PPRNLSString(name, alias);
    }

    /**
     * Type must be stored as an Integer. Any other value, including a missing one, is reported on
     * stderr and in the trace and yields 0, the same result as a missing instance.
     */
    public int getAttributeType(int index)
    {
        int type = 0;
        Instance instance = getAttributeInstance(index);
        if (instance != null)
        {
            Object obj = PPRReplicaServices.getInstanceValue(instance, "Type");
            if (!(obj instanceof Integer))
            {
                System.err.println("ERROR PPRWSAttributesDefinition Type should be an Integer !" + obj);
                _trace.traceText("PPRWSAttributesDefinition.getAttributeType(" + index + ") - Type should be an Integer !" + obj);
            }
            else
                type = ((Integer) obj).intValue();
        }
        return type;
    }

    /**
     * Operators are stored as one comma-separated string, so "=,<,>" becomes "=", "<" and ">".
     * StringTokenizer drops empty pieces, so ",," yields no entries, and a missing value gives
     * null rather than an empty array.
     */
    public PPRNLSStringArrayIF getAttributeOperators(int index)
    {
        PPRNLSStringArray nlsStringArray = null;
        Instance instance = getAttributeInstance(index);
        if (instance != null)
        {
            String operators = (String) PPRReplicaServices.getInstanceValue(instance, "Operators");
            if (operators != null)
            {
                Vector vector = new Vector();
                StringTokenizer tokenizer = new StringTokenizer(operators, ",");
                while( tokenizer.hasMoreTokens())
                        vector.addElement( tokenizer.nextToken());
                nlsStringArray = new PPRNLSStringArray(vector);
            }
        }
        return nlsStringArray;
    }

    /**
     * Only the presence of authorized values or help values decides the result; their content is
     * not examined.
     */
    public boolean isAttributeValueTranslatable(int index)
    {
        boolean isTranslatable = false;
        Instance instance = getAttributeInstance(index);
        if (instance != null )
        {
        	  Object extraValues = PPRReplicaServices.getInstanceValue(instance, "AuthorizedValues");
    	      Object helpValues = PPRReplicaServices.getInstanceValue(instance, "HelpValues" );
    	      if (extraValues != null || helpValues != null )
    	          isTranslatable = true;
        }
        return isTranslatable;
    }

    /**
     * Authorized values are paired with the TranslatableValuesNLS array, which may be null; help
     * values read the same NLS array.
     */
    public PPRNLSStringArrayIF getAttributeAuthorizedValues(int index)
    {
        PPRNLSStringArray nlsStringArray = null;
        Instance instance = getAttributeInstance(index);
        if (instance!= null )
        {
        	String[] autValues = (String[]) PPRReplicaServices.getInstanceValue(instance, "AuthorizedValues" );
        	if( autValues != null )
        	{
        		String[] translatedAutValues = (String[]) PPRReplicaServices.getInstanceValue(instance, "TranslatableValuesNLS");
        		nlsStringArray = new PPRNLSStringArray(autValues, translatedAutValues, false);
        	}
        }
        return nlsStringArray;
    }

    /**
     * Help values are built the same way as authorized values and share the same translation
     * array.
     */
    public PPRNLSStringArrayIF getAttributeHelpValues(int index)
    {
        PPRNLSStringArray nlsStringArray = null;
        Instance instance = getAttributeInstance(index);
        if (instance!= null )
        {
        	String[] helpValues = (String[]) PPRReplicaServices.getInstanceValue(instance, "HelpValues" );
        	
        	if( helpValues != null ) {
        		String[] translatedHelpValues = (String[]) PPRReplicaServices.getInstanceValue(instance, "TranslatableValuesNLS");
        		nlsStringArray = new PPRNLSStringArray(helpValues, translatedHelpValues, false);
        	}
        }
        return nlsStringArray;
    }

    /**
     * Falls back to "=" both when the instance is missing and when it has no DefaultOperator
     * value.
     */
    public PPRNLSStringIF getAttributeDefaultOperator(int index)
    {
        PPRNLSString nlsString = null;
        Instance instance = getAttributeInstance(index);
        if (instance!= null )
        {
            String operator = (String )PPRReplicaServices.getInstanceValue(instance, "DefaultOperator" );
            if (operator != null)
                nlsString = new PPRNLSString(operator);
        }
        if (nlsString == null)
            nlsString = new PPRNLSString("=");
        return nlsString;
    }

    /**
     * Every index reports sortable, including indexes with no definition.
     */
    public boolean isAttributeValueSortable(int index)
    {
        return true;
    }
}
