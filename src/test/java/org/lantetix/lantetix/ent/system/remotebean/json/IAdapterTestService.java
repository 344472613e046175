/*
 * Declares methods that each take one value and, except addResource and save, return a value of
 * the same declared type. The types covered are CMS content, user profiles, CMS and Spring users,
 * authentication, OAuth2 tokens and clients, pages, categories, resources, action-log search
 * beans, filter arrays and an input stream.
 */
package org.lantetix.lantetix.ent.system.remotebean.json;

import com.agiletec.aps.system.common.FieldSearchFilter;
import com.agiletec.aps.system.services.category.Category;
import com.agiletec.aps.system.services.page.IPage;
import com.agiletec.aps.system.services.user.UserDetails;
import com.agiletec.plugins.jacms.aps.system.services.content.model.Content;
import com.agiletec.plugins.jacms.aps.system.services.resource.model.ResourceDataBean;
import com.agiletec.plugins.jacms.aps.system.services.resource.model.ResourceInterface;

import java.io.InputStream;
import java.util.List;

import org.lantetix.lantetix.aps.system.services.actionlog.model.IActionLogRecordSearchBean;
import org.lantetix.lantetix.aps.system.services.userprofile.model.IUserProfile;
import org.springframework.security.core.Authentication;
import org.springframework.security.oauth2.common.OAuth2AccessToken;
import org.springframework.security.oauth2.provider.ClientDetails;

/**
 * Methods whose arguments and results are the domain types that remote calls carry.
 */
public interface IAdapterTestService {

    Content content(Content content);

    IUserProfile profile(IUserProfile profile);

    UserDetails user(UserDetails user);

    Authentication authentication(Authentication authentication);

    /**
     * Spring Security's UserDetails is written out in full because the CMS UserDetails imported
     * above has the same simple name.
     */
    org.springframework.security.core.userdetails.UserDetails springUser(org.springframework.security.core.userdetails.UserDetails user);

    OAuth2AccessToken token(OAuth2AccessToken token);

    ClientDetails client(ClientDetails client);

    IPage page(IPage page);

    Category category(Category category);

    ResourceInterface resource(ResourceInterface resource);

    /**
     * The list elements are declared only as the ResourceInterface interface, not a concrete
     * resource class.
     */
    List<ResourceInterface> resources(List<ResourceInterface> resources);

    /**
     * Returns nothing, so only the argument is passed.
     */
    void addResource(ResourceDataBean bean);

    IActionLogRecordSearchBean searchActions(IActionLogRecordSearchBean searchBean);

    FieldSearchFilter[] filters(FieldSearchFilter[] filters);

    /**
     * Takes a raw byte stream rather than a domain object and returns nothing.
     */
    void save(InputStream stream);

}
