// Stand-in for the portal server's API: the generic web service that the adapters implement.
package com.lanvebex.pprgenericws;

import com.lanvebex.catjsystem.catjsyreplica.Replica;
import com.lanvebex.catjwsinfra.CATServiceException;
import com.lanvebex.catjwsinfra.SessionToken;
import com.lanvebex.catjwsinfra.SessionTokenHolder;
import com.lanvebex.catjwsinfra.catjwsitype.IntHolder;
import com.lanvebex.catjwsinfra.catjwsitype.ReplicaHolder;
import com.lanvebex.catjwsinfra.catjwsitype.StringHolder;

public interface IPPRGenericServices2 {
	Status sessionLogin(UserNamePassword userNamePassword, Replica sessionLanguage, SessionTokenHolder sessionTokenHolder) throws CATServiceException;

	Status sessionLogout(SessionToken sessionToken) throws CATServiceException;

	Status getPackagesDefinition(SessionToken sessionToken, PackageDefinitionArrayHolder pkdefholder) throws CATServiceException;

	Status getClassesShortDefinition(SessionToken sessionToken, PackageIdentifier[] packIdentifier, ClassIdentifierArrayHolder classIdentifierArrayHolder) throws CATServiceException;

	Status getAttributesDefinition(SessionToken sessionToken, ClassIdentifier packageIdentifier, ClassIdentifier[] classIdentifier, ModeClause modeClause, ReplicaHolder replicaHolder) throws CATServiceException;

	Status getObject(SessionToken sessionToken, Identifier identifier, SelectClause selectClause, ReplicaHolder holder) throws CATServiceException;

	Status queryObjectsCount(SessionToken sessionToken, SelectExpression selectExpression, IntHolder holder) throws CATServiceException;

	Status queryObjects(SessionToken sessionToken, SelectExpression selectExpression, int startIndex, int maxCount, ReplicaHolder holder) throws CATServiceException;

	Status expandObject(SessionToken sessionToken, Identifier identifier, String direction, DirEnum expandtype, SelectExpression selectExpression, int iNumberOfLevels, ReplicaHolder holder) throws CATServiceException;

	Status getDocumentURL(SessionToken sessionToken, Identifier identifier, StringHolder holder) throws CATServiceException;
}
