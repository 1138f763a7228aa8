/*
 * Loads the instances of the type named by the query criteria from a replica, then sets the window
 * offset used by PPRWSObjectsBase. When the holder, type, replica, class set or class is missing,
 * _objects stays null, and every accessor then answers null, -1 or zero.
 */
package com.lanvebex.PPRNPEWSImpl.querymodel;

import com.lanvebex.PPRNBbase.interfaces.PPRQueryObjectsIF;
import com.lanvebex.PPRNBbase.query.PPRCriteria;
import com.lanvebex.PPRNPEWS.utils.PPRReplicaServices;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.catjsystem.catjsyreplica.ClassDef;
import com.lanvebex.catjsystem.catjsyreplica.ClassDefSet;
import com.lanvebex.catjsystem.catjsyreplica.Replica;
import com.lanvebex.catjwsinfra.catjwsitype.ReplicaHolder;

import java.util.Hashtable;

public class PPRWSQueryObjects extends PPRWSObjectsBase implements PPRQueryObjectsIF
{
	/**
	 * Hides the base class field inside this class only; methods inherited from PPRWSObjectsBase
	 * keep using their own _trace.
	 */
	public static CATIMonitor _trace = CATMonitorManager.get(
			"PPRNUIQuery");

	public PPRWSQueryObjects(ReplicaHolder replicaHolder,
			PPRCriteria criteria, int rangeLowValue,
			int rangeHighValue)
	{
		if (_trace.isTracing(1))
			_trace.traceText("PPRWSQueryObjects("+criteria+")");
		if (criteria != null)
			_typeName = criteria.getTypeName();

		// Created before the lookup so the map exists whenever _objects is set, as getObjectID
		// requires.
		_id2index = new Hashtable();
		if (replicaHolder != null && _typeName != null)
		{
			PPRReplicaServices.checkReplicaModels(replicaHolder, _typeName);
			Replica replica = replicaHolder.getValue();

			if (replica != null)
			{
				ClassDefSet classDefSet = replica.getClasses();
				if (classDefSet != null)
				{
					ClassDef classDef = classDefSet.getItem(_typeName);
					if (classDef != null)
						_objects = classDef.getInstances();
				}
			}
		}


		if (_objects == null)
		{
			System.err.println("PPRWSQueryObjects("+criteria+") InstanceSet Not found !");
			if (_trace.isTracing(1))
				_trace.traceText("PPRWSQueryObjects("+criteria+
						") InstanceSet Not found !");
		}
		else
		{
			int numObjects = _objects.getCount();
			// A range of 10 to 19 gives length 10: with 8 instances the replica already holds just
			// that page, so the offset is 0; with 100 instances the offset is 10, so position 0
			// reads instance 10.
			int rangeLength = rangeHighValue-rangeLowValue+1;
			_objectsOffset = numObjects<=rangeLength ? 0 : rangeLowValue;
			if (_trace.isTracing(1))
				_trace.traceText("PPRWSQueryObjects numObjects/rangeLength="+numObjects+
						"/"+rangeLength+" offset="+_objectsOffset);
		}
	}

}
