// Stand-in for the portal server's API: the generic web service that the adapters implement.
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

public interface IPPRGenericServices2 {
	Status getUserInformation(UserNamePassword userNamePassword, ReplicaHolder replicaHolder) throws CATServiceException;

	Status sessionLogin(UserNamePassword userNamePassword, Replica sessionLanguage, SessionTokenHolder sessionTokenHolder) throws CATServiceException;

	Status sessionLogout(SessionToken sessionToken) throws CATServiceException;

	Status getPackagesDefinition(SessionToken sessionToken, PackageDefinitionArrayHolder pkdefholder) throws CATServiceException;

	Status getClassesShortDefinition(SessionToken sessionToken, PackageIdentifier[] packIdentifier, ClassIdentifierArrayHolder classIdentifierArrayHolder) throws CATServiceException;

	Status getClassDefinition(SessionToken sessionToken, ClassIdentifier classIdentifier, ReplicaHolder holder) throws CATServiceException;

	Status getAttributesDefinition(SessionToken sessionToken, ClassIdentifier packageIdentifier, ClassIdentifier[] classIdentifier, ModeClause modeClause, ReplicaHolder replicaHolder) throws CATServiceException;

	Status getAttributesDefinitions(SessionToken sessionToken, ClassAndExtensions[] classAndExtensions, ModeClause modeClause, ReplicaHolder replicaHolder) throws CATServiceException;

	Status getAttributesDisplayDefinition(SessionToken sessionToken, ClassIdentifier classIdentifier, ClassIdentifier[] classIdentifier2, ModeClause modeClause, ReplicaHolder replicaHolder, PPRDisplayDefinitionHolder pPRDisplayDefinitionHolder) throws CATServiceException;

	Status getAttributesDisplayDefinitions(SessionToken sessionToken, ClassAndExtensions[] classAndExtensions, ModeClause modeClause, ReplicaHolder replicaHolder, PPRDisplayDefinitionArrayHolder pPRDisplayDefinitionArrayHolder) throws CATServiceException;

	Status createObject(SessionToken sessionToken, Replica replica, IdentifierHolder identifier) throws CATServiceException;

	Status createObjects(SessionToken sessionToken, Replica replica, IdentifierArrayHolder identifierArrayHolder) throws CATServiceException;

	Status deleteObject(SessionToken sessionToken, Identifier identifier) throws CATServiceException;

	Status deleteObjects(SessionToken sessionToken, Identifier[] identifier) throws CATServiceException;

	Status updateObjects(SessionToken sessionToken, Replica replica) throws CATServiceException;

	Status getObject(SessionToken sessionToken, Identifier identifier, SelectClause selectClause, ReplicaHolder holder) throws CATServiceException;

	Status getObjects(SessionToken sessionToken, Identifier[] identifier, SelectClause selectClause, ReplicaHolder holder) throws CATServiceException;

	Status queryObjectsCount(SessionToken sessionToken, SelectExpression selectExpression, IntHolder holder) throws CATServiceException;

	Status queryObjects(SessionToken sessionToken, SelectExpression selectExpression, int startIndex, int maxCount, ReplicaHolder holder) throws CATServiceException;

	Status expandObjectCount(SessionToken sessionToken, Identifier identifier, String direction, DirEnum expandtype, SelectExpression selectExpression, int iNumberOfLevels, IntHolder holder) throws CATServiceException;

	Status expandObject(SessionToken sessionToken, Identifier identifier, String direction, DirEnum expandtype, SelectExpression selectExpression, int iNumberOfLevels, ReplicaHolder holder) throws CATServiceException;

	Status expandObjectsCount(SessionToken sessionToken, Identifier[] identifiers, String direction, DirEnum expandtype, SelectExpression selectExpression, int iNumberOfLevels, IntHolder holder) throws CATServiceException;

	Status expandObjects(SessionToken sessionToken, Identifier[] identifiers, String direction, DirEnum expandtype, int iNumberOfLevels, SelectExpression selectExpression, ReplicaHolder holder) throws CATServiceException;

	Status getDocumentStream(SessionToken sessionToken, Identifier identifier, ReplicaHolder holder) throws CATServiceException;

	Status getDocumentStream1(SessionToken sessionToken, Identifier identifier, MimeInfoHolder mimeInfo, ReplicaHolder feedback) throws CATServiceException;

	Status getDocumentURL(SessionToken sessionToken, Identifier identifier, StringHolder holder) throws CATServiceException;
}
