/*
 * Starts a provider node and a consumer node once for the whole class, with the consumer pointed
 * at the provider's port, and keeps both in static fields. Each test writes entries straight into
 * the consumer's Spring caches, or the provider's, under the cache names and keys the CMS managers
 * read. It then calls those managers on the consumer and checks whether each answer comes from the
 * cache or, on a miss, from the provider. Cache entries outlive a test, because the nodes are not
 * restarted between tests.
 */
package org.lantetix.lantetix.ent.system.smallclient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.agiletec.aps.system.services.authorization.Authorization;
import com.agiletec.aps.system.services.category.Category;
import com.agiletec.aps.system.services.group.Group;
import com.agiletec.aps.system.services.role.Role;
import com.agiletec.aps.system.services.user.User;
import com.agiletec.plugins.jacms.aps.system.services.content.IContentManager;
import com.agiletec.plugins.jacms.aps.system.services.content.helper.IContentAuthorizationHelper;
import com.agiletec.plugins.jacms.aps.system.services.content.helper.PublicContentAuthorizationInfo;
import com.agiletec.plugins.jacms.aps.system.services.content.model.Content;
import com.agiletec.plugins.jacms.aps.system.services.contentmodel.ContentModel;
import com.agiletec.plugins.jacms.aps.system.services.contentmodel.IContentModelManager;
import com.agiletec.plugins.jacms.aps.system.services.contentpagemapper.ContentPageMapper;
import com.agiletec.plugins.jacms.aps.system.services.contentpagemapper.IContentPageMapperManager;
import com.agiletec.plugins.jacms.aps.system.services.resource.IResourceManager;
import com.agiletec.plugins.jacms.aps.system.services.resource.model.AbstractResource;
import com.agiletec.plugins.jacms.aps.system.services.resource.model.AttachResource;
import com.agiletec.plugins.jacms.aps.system.services.resource.model.ResourceInterface;
import com.agiletec.plugins.jacms.aps.system.services.resource.model.ResourceRecordVO;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lantetix.lantetix.ent.TestNodes;
import org.lantetix.lantetix.ent.exception.EntRuntimeException;
import org.lantetix.lantetix.ent.system.LantetixApplicationContext;
import org.lantetix.lantetix.ent.system.remotebean.IRemoteBeanCatalogManager;
import org.springframework.cache.Cache;
import org.springframework.cache.CacheManager;

/**
 * The CMS small clients of a consumer node: reads from the shared cache, the rest from a provider node.
 */
class CmsSmallClientTest {

    /**
     * The base configuration loaded on both nodes, alongside each node's own configuration files.
     */
    private static final String HOST = "classpath:spring/host/baseConfig.xml";

    /**
     * Shared by every test; set in startNodes and closed in stopNodes.
     */
    private static LantetixApplicationContext provider;
    private static LantetixApplicationContext consumer;

    @BeforeAll
    static void startNodes() throws Exception {
        // The provider must start first, because the consumer's configuration is built from the
        // provider's port.
        provider = TestNodes.provider(HOST, "classpath:spring/host/providerConfig.xml", "classpath:spring/resourceProviderTestConfig.xml");
        consumer = TestNodes.consumer(TestNodes.consumerConfig("cms", TestNodes.port(provider)), HOST, "classpath:spring/smallClientConfig.xml");
    }

    @AfterAll
    static void stopNodes() {
        // The consumer is closed before the provider, the reverse of the start order.
        consumer.close();
        provider.close();
    }

    private static Cache cache(String name) {
        return cache(consumer, name);
    }

    /**
     * Resolves the cache through the node's bean named cacheManager, so the same cache name
     * reaches different stores on the provider and on the consumer.
     */
    private static Cache cache(LantetixApplicationContext node, String name) {
        return node.getBean("cacheManager", CacheManager.class).getCache(name);
    }

    /**
     * Builds a user with one authorization that pairs the group with a role named role holding the
     * given permissions. For example, user("staff") has no permissions and acts as a reader, and
     * user("staff", "editContents") acts as an editor.
     */
    private static User user(String group, String... permissions) {
        Group g = new Group();
        g.setName(group);
        Role role = new Role();
        role.setName("role");
        for (String permission : permissions) {
            role.addPermission(permission);
        }
        User user = new User();
        user.setAuthorizations(List.of(new Authorization(g, role)));
        return user;
    }

    /**
     * Only the main group is set; the id and the type code stay unset.
     */
    private static Content content(String mainGroup) {
        Content content = new Content();
        content.setMainGroup(mainGroup);
        return content;
    }

    @Test
    void contentTypesAndStatusesFromTheCache() {
        // Seeds two types: ART declares a view page and default and list models, while EVN
        // declares only its attribute.
        cache("Lantetix_ConfigManager").put("ConfigManager_item_contentTypes", "<types>"
                + "<type code=\"ART\" description=\"Article\" viewPage=\"news\" defaultModel=\"1\" listModel=\"11\"><attribute name=\"title\" type=\"Text\"/></type>"
                + "<type code=\"EVN\" description=\"Event\"><attribute name=\"when\" type=\"Date\"/></type></types>");
        IContentManager contentManager = consumer.getBean(IContentManager.class);
        assertEquals(Set.of("ART", "EVN"), contentManager.getEntityPrototypes().keySet());
        assertEquals("Date", contentManager.createContentType("EVN").getAttribute("when").getType());
        // XYZ is not among the cached types, so creating it fails.
        assertThrows(EntRuntimeException.class, () -> contentManager.createContentType("XYZ"));
        assertEquals("Event", contentManager.getSmallContentTypesMap().get("EVN").getDescr());
        // by content id: its first three characters are the type code
        assertEquals(List.of("news", "1", "11"), List.of(contentManager.getViewPage("ART12"),
                contentManager.getDefaultModel("ART12"), contentManager.getListModel("ART12")));
        // EVN has no view page in the cached XML, so the lookup for EVN3 gives null.
        assertNull(contentManager.getViewPage("EVN3"));

        Cache cache = cache("Lantetix_jacmsContentManager");
        // With only EVN at 2, ART has no entry and reads 0, while the call with no argument reads
        // 2.
        cache.put("EntityManager_status", Map.of("EVN", 2));
        assertEquals(List.of(2, 0, 2), List.of(contentManager.getStatus("EVN"), contentManager.getStatus("ART"), contentManager.getStatus()));
        // With ART at 1 and EVN at 2, a null type code reads 1.
        cache.put("EntityManager_status", Map.of("ART", 1, "EVN", 2));
        assertEquals(1, contentManager.getStatus(null));
        // no resource status in the cache
        assertEquals(0, consumer.getBean(IResourceManager.class).getStatus());
    }

    @Test
    void authorizationRules() throws Exception {
        IContentAuthorizationHelper helper = consumer.getBean(IContentAuthorizationHelper.class);
        User editor = user("staff", "editContents");
        User reader = user("staff");
        User admin = user(Group.ADMINS_GROUP_NAME);
        // a new content without a main group is open to anyone, even to no user
        assertTrue(helper.isAuth(null, new Content()));
        assertTrue(helper.isAuthToEdit(null, new Content()));
        // editing: the edit permission and the main group
        Content staffContent = content("staff");
        assertTrue(helper.isAuthToEdit(editor, staffContent));
        assertFalse(helper.isAuthToEdit(reader, staffContent));
        // The editor's permission is not enough when the group differs, so edit access needs both
        // the permission and the content's main group.
        assertFalse(helper.isAuthToEdit(user("other", "editContents"), staffContent));
        assertFalse(helper.isAuthToEdit(null, staffContent));
        // a content sent to the provider is rebuilt there from its content type
        IContentAuthorizationHelper remote = consumer.getBean(IRemoteBeanCatalogManager.class).getProxy(IContentAuthorizationHelper.class, false);
        staffContent.setTypeCode("ART");
        // The remote helper gives the editor and the reader the same verdicts as the local helper
        // gave above.
        assertTrue(remote.isAuthToEdit(editor, staffContent));
        assertFalse(remote.isAuthToEdit(reader, staffContent));

        // public info: administrators get every group of the group manager
        Cache groups = cache("Lantetix_GroupManager");
        // Seeds the group manager's list of group names and the staff group itself, taken from a
        // freshly built user's authorization.
        groups.put("GroupManager_groups", List.of("staff"));
        groups.put("GroupManager_group_staff", user("staff").getAuthorizations().get(0).getGroup());
        PublicContentAuthorizationInfo staffInfo = new PublicContentAuthorizationInfo(staffContent);
        // The admin passes because the cached group manager lists staff among its groups.
        assertTrue(helper.isAuth(admin, staffInfo));
        assertTrue(helper.isAuth(reader, staffInfo));
        // A user whose only group is other has no access to staff content, even just to read it.
        assertFalse(helper.isAuth(user("other"), staffInfo));
        assertTrue(helper.isAuthToEdit(editor, staffInfo));
        assertFalse(helper.isAuthToEdit(reader, staffInfo));
    }

    @Test
    void publicInfoFromTheCacheOrElseRemote() throws Exception {
        IContentAuthorizationHelper helper = consumer.getBean(IContentAuthorizationHelper.class);
        Cache cache = cache("Lantetix_Cache");
        // the provider holds ART1 in the group staff; the cache says free
        PublicContentAuthorizationInfo cached = new PublicContentAuthorizationInfo(content(Group.FREE_GROUP_NAME));
        // The cached entry says the free group, while the provider holds ART1 in staff, so each
        // answer shows where it came from.
        cache.put("jacms_ContentAuthInfo_ART1", cached);
        // The very same cached object comes back, so the helper read it from the cache.
        assertSame(cached, helper.getAuthorizationInfo("ART1"));
        // A user in the other group passes, because the cached info puts ART1 in the free group.
        assertTrue(helper.isAuth(user("other"), "ART1", true));
        // Passing false gives the provider's staff group even though the cache still holds the
        // free entry.
        assertEquals("staff", helper.getAuthorizationInfo("ART1", false).getMainGroup());
        cache.evict("jacms_ContentAuthInfo_ART1");
        // With the entry evicted, the lookup misses and gets the provider's info, staff.
        assertEquals("staff", helper.getAuthorizationInfo("ART1").getMainGroup());
        assertFalse(helper.isAuth(user("other"), "ART1", true));
        // Now only a staff user passes, by the provider's group.
        assertTrue(helper.isAuth(user("staff"), "ART1", true));
    }

    @Test
    void modelsAndPageCodeFromTheCache() {
        Cache models = cache("Lantetix_ContentModelManager");
        // Lists code 12, but no model entry is stored for it below.
        models.put("ContentModelManager_codes", List.of("1", "2", "11", "12"));
        String[] types = {"1", "ART", "2", "EVN", "11", "art"};
        // Walks the array in pairs of model id and content type, so it stores models 1 (ART), 2
        // (EVN) and 11 (art).
        for (int i = 0; i < types.length; i += 2) {
            ContentModel model = new ContentModel();
            model.setId(Long.parseLong(types[i]));
            model.setContentType(types[i + 1]);
            models.put("ContentModelManager_model_" + types[i], model);
        }
        IContentModelManager modelManager = consumer.getBean(IContentModelManager.class);
        // Model 11 is stored with the lower-case type art yet is returned for ART.
        assertEquals(Set.of(1L, 11L), modelManager.getModelsForContentType("ART").stream().map(ContentModel::getId).collect(Collectors.toSet()));
        assertEquals("EVN", modelManager.getContentModel(2).getContentType());
        // Code 12 is listed but has no cached model, so the lookup gives null.
        assertNull(modelManager.getContentModel(12));

        IContentPageMapperManager mapperManager = consumer.getBean(IContentPageMapperManager.class);
        // No mapper is cached yet, so there is no page code.
        assertNull(mapperManager.getPageCode("ART1"));
        ContentPageMapper mapper = new ContentPageMapper();
        mapper.add("ART1", "news");
        cache("Lantetix_ContentPageMapperManager").put("ContentPageMapper_mapper", mapper);
        assertEquals("news", mapperManager.getPageCode("ART1"));
        // The cached mapper holds only ART1, so ART2 has no page code.
        assertNull(mapperManager.getPageCode("ART2"));
    }

    @Test
    void resourceFromTheCachedRecord() throws Exception {
        Category home = new Category();
        home.setCode("home");
        // Only the category home is cached, so the XML's second category, missing, has nothing to
        // resolve to.
        cache("Lantetix_CategoryManager").put("CategoryManager_node_home", home);
        ResourceRecordVO record = new ResourceRecordVO();
        // The type Attach decides the resource class checked below.
        record.setResourceType("Attach");
        record.setMainGroup("staff");
        record.setMasterFileName("guide_d0.pdf");
        record.setXml("<resource id=\"42\"><descr>Guide</descr><maingroup>free</maingroup><masterfile>guide.pdf</masterfile>"
                + "<categories><category id=\"home\"/><category id=\"missing\"/></categories></resource>");
        cache("Lantetix_Cache").put("jacms_resource_42", record);
        ResourceInterface resource = consumer.getBean(IResourceManager.class).loadResource("42");
        assertEquals(AttachResource.class, resource.getClass());
        // the record's columns win over the XML
        assertEquals(List.of("42", "Attach", "Guide", "staff", "guide_d0.pdf"), List.of(resource.getId(), resource.getType(),
                resource.getDescription(), resource.getMainGroup(), resource.getMasterFileName()));
        // Only home survives; the missing category is dropped rather than failing the load.
        assertEquals(List.of("home"), resource.getCategories().stream().map(Category::getCode).collect(Collectors.toList()));

        // a miss goes to the provider
        record.setXml("<resource id=\"43\"><descr>Remote</descr><masterfile>remote.pdf</masterfile></resource>");
        cache(provider, "Lantetix_Cache").put("jacms_resource_43", record);
        resource = consumer.getBean(IResourceManager.class).loadResource("43");
        // The main group is still the record's staff, even though this XML names no group.
        assertEquals(List.of("43", "Remote", "staff"), List.of(resource.getId(), resource.getDescription(), resource.getMainGroup()));
        // The resource built from the provider's answer is wired to the consumer's own
        // StorageManager bean.
        assertSame(consumer.getBean("StorageManager"), ((AbstractResource) resource).getStorageManager());
    }

}
