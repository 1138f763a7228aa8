// Stand-in for the portal server's API: a generic web service that answers KO to every request;
// a service extends it and overrides what it serves.
package com.lanvebex.pprgenericws;

import com.lanvebex.catjsystem.catjsyreplica.Replica;
import com.lanvebex.catjwsinfra.CATServiceException;
import com.lanvebex.catjwsinfra.SessionToken;
import com.lanvebex.catjwsinfra.SessionTokenHolder;
import com.lanvebex.catjwsinfra.catjwsitype.IntHolder;
import com.lanvebex.catjwsinfra.catjwsitype.ReplicaHolder;
import com.lanvebex.catjwsinfra.catjwsitype.StringHolder;

public class PPRGenericServicesHelper implements IPPRGenericServices2 {
	public Status sessionLogin(UserNamePassword userNamePassword, Replica sessionLanguage, SessionTokenHolder sessionTokenHolder) throws CATServiceException {
		return new Status("sessionLogin KO");
	}

	public Status sessionLogout(SessionToken sessionToken) throws CATServiceException {
		return new Status("sessionLogout KO");
	}

	public Status getPackagesDefinition(SessionToken sessionToken, PackageDefinitionArrayHolder pkdefholder) throws CATServiceException {
		return new Status("getPackagesDefinition KO");
	}

	public Status getClassesShortDefinition(SessionToken sessionToken, PackageIdentifier[] packIdentifier, ClassIdentifierArrayHolder classIdentifierArrayHolder) throws CATServiceException {
		return new Status("getClassesShortDefinition KO");
	}

	public Status getAttributesDefinition(SessionToken sessionToken, ClassIdentifier packageIdentifier, ClassIdentifier[] classIdentifier, ModeClause modeClause, ReplicaHolder replicaHolder) throws CATServiceException {
		return new Status("getAttributesDefinition KO");
	}

	public Status getObject(SessionToken sessionToken, Identifier identifier, SelectClause selectClause, ReplicaHolder holder) throws CATServiceException {
		return new Status("getObject KO");
	}

	public Status queryObjectsCount(SessionToken sessionToken, SelectExpression selectExpression, IntHolder holder) throws CATServiceException {
		return new Status("queryObjectsCount KO");
	}

	public Status queryObjects(SessionToken sessionToken, SelectExpression selectExpression, int startIndex, int maxCount, ReplicaHolder holder) throws CATServiceException {
		return new Status("queryObjects KO");
	}

	public Status expandObject(SessionToken sessionToken, Identifier identifier, String direction, DirEnum expandtype, SelectExpression selectExpression, int iNumberOfLevels, ReplicaHolder holder) throws CATServiceException {
		return new Status("expandObject KO");
	}

	public Status getDocumentURL(SessionToken sessionToken, Identifier identifier, StringHolder holder) throws CATServiceException {
		return new Status("getDocumentURL KO");
	}
}
