// Stand-in for the portal engine: the helper that checks users' rights on contents.
package com.agiletec.plugins.jacms.aps.system.services.content.helper;

import com.agiletec.aps.system.services.user.UserDetails;
import com.agiletec.plugins.jacms.aps.system.services.content.model.Content;

import org.lantetix.lantetix.ent.exception.EntException;

public interface IContentAuthorizationHelper {

    boolean isAuth(UserDetails user, Content content) throws EntException;

    boolean isAuth(UserDetails user, PublicContentAuthorizationInfo info) throws EntException;

    boolean isAuth(UserDetails user, String contentId, boolean publicVersion) throws EntException;

    boolean isAuthToEdit(UserDetails user, Content content) throws EntException;

    boolean isAuthToEdit(UserDetails user, PublicContentAuthorizationInfo info) throws EntException;

    boolean isAuthToEdit(UserDetails user, String contentId, boolean publicVersion) throws EntException;

    PublicContentAuthorizationInfo getAuthorizationInfo(String contentId);

    PublicContentAuthorizationInfo getAuthorizationInfo(String contentId, boolean cacheable);

}
