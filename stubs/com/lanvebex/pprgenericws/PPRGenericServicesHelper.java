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
import com.lanvebex.pprgenericws.pprvisualdef.PPRDisplayDefinitionArrayHolder;
import com.lanvebex.pprgenericws.pprvisualdef.PPRDisplayDefinitionHolder;

public class PPRGenericServicesHelper implements IPPRGenericServices2 {
	public Status getUserInformation(UserNamePassword userNamePassword, ReplicaHolder replicaHolder) throws CATServiceException {
		return new Status("getUserInformation KO");
	}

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

	public Status getClassDefinition(SessionToken sessionToken, ClassIdentifier classIdentifier, ReplicaHolder holder) throws CATServiceException {
		return new Status("getClassDefinition KO");
	}

	public Status getAttributesDefinition(SessionToken sessionToken, ClassIdentifier packageIdentifier, ClassIdentifier[] classIdentifier, ModeClause modeClause, ReplicaHolder replicaHolder) throws CATServiceException {
		return new Status("getAttributesDefinition KO");
	}

	public Status getAttributesDefinitions(SessionToken sessionToken, ClassAndExtensions[] classAndExtensions, ModeClause modeClause, ReplicaHolder replicaHolder) throws CATServiceException {
		return new Status("getAttributesDefinitions KO");
	}

	public Status getAttributesDisplayDefinition(SessionToken sessionToken, ClassIdentifier classIdentifier, ClassIdentifier[] classIdentifier2, ModeClause modeClause, ReplicaHolder replicaHolder, PPRDisplayDefinitionHolder pPRDisplayDefinitionHolder) throws CATServiceException {
		return new Status("getAttributesDisplayDefinition KO");
	}

	public Status getAttributesDisplayDefinitions(SessionToken sessionToken, ClassAndExtensions[] classAndExtensions, ModeClause modeClause, ReplicaHolder replicaHolder, PPRDisplayDefinitionArrayHolder pPRDisplayDefinitionArrayHolder) throws CATServiceException {
		return new Status("getAttributesDisplayDefinitions KO");
	}

	public Status createObject(SessionToken sessionToken, Replica replica, IdentifierHolder identifier) throws CATServiceException {
		return new Status("createObject KO");
	}

	public Status createObjects(SessionToken sessionToken, Replica replica, IdentifierArrayHolder identifierArrayHolder) throws CATServiceException {
		return new Status("createObjects KO");
	}

	public Status deleteObject(SessionToken sessionToken, Identifier identifier) throws CATServiceException {
		return new Status("deleteObject KO");
	}

	public Status deleteObjects(SessionToken sessionToken, Identifier[] identifier) throws CATServiceException {
		return new Status("deleteObjects KO");
	}

	public Status updateObjects(SessionToken sessionToken, Replica replica) throws CATServiceException {
		return new Status("updateObjects KO");
	}

	public Status getObject(SessionToken sessionToken, Identifier identifier, SelectClause selectClause, ReplicaHolder holder) throws CATServiceException {
		return new Status("getObject KO");
	}

	public Status getObjects(SessionToken sessionToken, Identifier[] identifier, SelectClause selectClause, ReplicaHolder holder) throws CATServiceException {
		return new Status("getObjects KO");
	}

	public Status queryObjectsCount(SessionToken sessionToken, SelectExpression selectExpression, IntHolder holder) throws CATServiceException {
		return new Status("queryObjectsCount KO");
	}

	public Status queryObjects(SessionToken sessionToken, SelectExpression selectExpression, int startIndex, int maxCount, ReplicaHolder holder) throws CATServiceException {
		return new Status("queryObjects KO");
	}

	public Status expandObjectCount(SessionToken sessionToken, Identifier identifier, String direction, DirEnum expandtype, SelectExpression selectExpression, int iNumberOfLevels, IntHolder holder) throws CATServiceException {
		return new Status("expandObjectCount KO");
	}

	public Status expandObject(SessionToken sessionToken, Identifier identifier, String direction, DirEnum expandtype, SelectExpression selectExpression, int iNumberOfLevels, ReplicaHolder holder) throws CATServiceException {
		return new Status("expandObject KO");
	}

	public Status expandObjectsCount(SessionToken sessionToken, Identifier[] identifiers, String direction, DirEnum expandtype, SelectExpression selectExpression, int iNumberOfLevels, IntHolder holder) throws CATServiceException {
		return new Status("expandObjectsCount KO");
	}

	public Status expandObjects(SessionToken sessionToken, Identifier[] identifiers, String direction, DirEnum expandtype, int iNumberOfLevels, SelectExpression selectExpression, ReplicaHolder holder) throws CATServiceException {
		return new Status("expandObjects KO");
	}

	public Status getDocumentStream(SessionToken sessionToken, Identifier identifier, ReplicaHolder holder) throws CATServiceException {
		return new Status("getDocumentStream KO");
	}

	public Status getDocumentStream1(SessionToken sessionToken, Identifier identifier, MimeInfoHolder mimeInfo, ReplicaHolder feedback) throws CATServiceException {
		return new Status("getDocumentStream1 KO");
	}

	public Status getDocumentURL(SessionToken sessionToken, Identifier identifier, StringHolder holder) throws CATServiceException {
		return new Status("getDocumentURL KO");
	}
}
