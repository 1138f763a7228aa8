/*
 * Exposes a replica InstanceSet as objects addressed by PortalUID strings. getObjectID turns a
 * position, shifted by _objectsOffset, into an identifier and records in _id2index the absolute
 * index it came from. getObjectAttributeValue later resolves that identifier through the same map
 * and reads one attribute by name, so an identifier is only found after getObjectID has produced
 * it. Subclasses fill _objects, _typeName, _objectsOffset and _id2index, and _id2index must be
 * non-null whenever _objects is, because getObjectID stores into it without a check.
 */
package com.lanvebex.PPRNPEWSImpl.querymodel;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.uid.PortalUIDServices;
import com.lanvebex.PPRNPEWS.utils.PPRReplicaServices;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.catjsystem.catjsyreplica.AttributeDefList;
import com.lanvebex.catjsystem.catjsyreplica.Instance;
import com.lanvebex.catjsystem.catjsyreplica.InstanceSet;

import java.util.Hashtable;

public class PPRWSObjectsBase
{
	public static CATIMonitor _trace = CATMonitorManager.get(
			"PPRNUIQuery");
	protected InstanceSet _objects = null;
	protected String _typeName = null;
	protected int _objectsOffset = 0;

	protected Hashtable _id2index = null;
	/**
	 * Reads "_WS_UID_", falling back to "UID", and converts it to a PortalUID; a missing or
	 * unparsable value is reported and gives null. If the UID has no "Nickname" parameter, one is
	 * added from "Name", or else from an attribute picked by position. An exception in that step
	 * is traced and the identifier is still returned, without the nickname.
	 */
	private String getIdentifier(Instance instance)
	{
		PortalUID portalUID = null;
		if (instance != null)
		{
			Object id = PPRReplicaServices.getInstanceValue(instance, "_WS_UID_");
			if (id == null)
				id = PPRReplicaServices.getInstanceValue(instance, "UID");
			if (id == null)
			{
				System.err.println("ERROR Instance.getID is null and no UID attribute valuated !");
				if (_trace.isTracing(1))
					_trace.traceText("PPRWSQueryObjects.getIdentifier "+
							"ERROR Instance.getID is null and no UID attribute valuated !");
			}
			else
			{
				portalUID = PortalUIDServices.convertToUID(id.toString());
				if (portalUID == null)
				{
					System.err.println("ERROR Instance ID \""+id+"\" with invalid format !");
					if (_trace.isTracing(1))
						_trace.traceText("PPRWSQueryObjects.getIdentifier "+
								"ERROR Instance ID\""+id+"\" with invalid format !");
				}
				else
				{
					try
					{
						Hashtable parameters = portalUID.extractParameters();
						if (parameters == null ||
								!parameters.containsKey("Nickname"))
						{
							Object value = PPRReplicaServices.getInstanceValue(instance, "Name");
							if (value == null)
							{
								AttributeDefList attDefList = instance.getClassDef().getAttributes();
								int index = PPRReplicaServices.getAttributeIndex(attDefList, "UID");
								// With attributes (UID, Title) the nickname comes from Title, at
								// position 1; with a single attribute, or no UID attribute,
								// position 0 is used, and with none no nickname is added.
								if (index != -1 && attDefList.getCount()>1)
									value = instance.getValue(1).toString();
								else
								{
									if (attDefList.getCount()>0)
										value = instance.getValue(0).toString();
								}
							}
							if (value != null)
								portalUID.addParameter("Nickname", value.toString());
						}
					}
					catch (Exception e)
					{
						_trace.traceException("PPRWSQueryObjects.getIdentifier", e);
					}
				}
			}
		}
		return portalUID == null ? null : portalUID.toString();
	}

	public String getObjectID(int numInstance)
	{
		String sID = null;
		if (_objects != null)
		{
			// The position is relative to the loaded window: with offset 20, position 3 reads item
			// 23, and positions at or beyond the set's count give null.
			numInstance += _objectsOffset;
			if (numInstance < _objects.getCount())
			{
				sID = getIdentifier(_objects.getItem(numInstance));
				// The map keeps the absolute index, so lookups must not add the offset again; a
				// repeated identifier overwrites the earlier index.
				if (sID != null)
					_id2index.put(sID, new Integer(numInstance));
			}
		}
		return sID;
	}

	private int getNumInstanceFromId(String id)
	{
		int ret = -1;
		if (_id2index != null && id != null)
		{
			Integer numInstance = (Integer)_id2index.get(id);
			if (numInstance != null)
				ret = numInstance.intValue();
		}
		return ret;
	}

	public Object getObjectAttributeValue(String id, String attribute)
	{
		Object value = null;
		if (_objects != null)
		{
			// Gives -1 for a null id or for any id never returned by getObjectID.
			int numInstance = getNumInstanceFromId(id);
			if (numInstance == -1)
			{
				if (_trace.isTracing(1))
					_trace.traceText("PPRWSQueryObjects.getObjectAttributeValue("+id+", "+
							attribute+") - Object not found");
			}
			else
			{
				Instance instance = _objects.getItem(numInstance);
				AttributeDefList aAttributeDefList = instance.getClassDef().getAttributes();
				int index = PPRReplicaServices.getAttributeIndex(aAttributeDefList,
						attribute);
				if (index == -1)
				{
					if (_trace.isTracing(1))
						_trace.traceText("PPRWSQueryObjects.getObjectAttributeValue("+id+", "+
								attribute+") - Attribute not found");
				}
				else
					value = instance.getValue(index);
			}
		}
		return value;
	}

	public int getObjectsCount()
	{
		// Counts the whole set, not only the window that starts at _objectsOffset.
		return _objects == null ? 0 : _objects.getCount();
	}
}
