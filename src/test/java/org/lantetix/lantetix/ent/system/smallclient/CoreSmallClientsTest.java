/*
 * Starts a provider node and a consumer node whose config points at the provider's port, then
 * seeds the consumer's cache with groups and roles, each stored as a code list plus one entry per
 * code under the key the small clients read. Most tests add more cache entries and check what the
 * consumer's managers build from them: the order of results, which listed codes are skipped, and
 * whether a result is a copy or the cached instance. Two tests swap a client's remote manager for
 * a recording proxy, so they can assert which calls leave the node and with which arguments. Both
 * nodes and the cache are shared by every test in the class, so an entry one test writes stays
 * visible to the tests that run after it.
 */
package org.lantetix.lantetix.ent.system.smallclient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.agiletec.aps.system.common.FieldSearchFilter;
import com.agiletec.aps.system.common.entity.model.SmallEntityType;
import com.agiletec.aps.system.services.authorization.Authorization;
import com.agiletec.aps.system.services.authorization.IAuthorizationManager;
import com.agiletec.aps.system.services.category.Category;
import com.agiletec.aps.system.services.category.ICategoryManager;
import com.agiletec.aps.system.services.group.Group;
import com.agiletec.aps.system.services.group.IGroupManager;
import com.agiletec.aps.system.services.lang.ILangManager;
import com.agiletec.aps.system.services.lang.Lang;
import com.agiletec.aps.system.services.role.IRoleManager;
import com.agiletec.aps.system.services.role.Permission;
import com.agiletec.aps.system.services.role.Role;
import com.agiletec.aps.system.services.user.User;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lantetix.lantetix.aps.system.services.userprofile.IUserProfileManager;
import org.lantetix.lantetix.aps.system.services.userprofile.model.UserProfile;
import org.lantetix.lantetix.ent.TestNodes;
import org.lantetix.lantetix.ent.system.LantetixApplicationContext;
import org.springframework.cache.Cache;
import org.springframework.cache.CacheManager;

/**
 * The core small clients of a consumer node, reading the values that the portal puts in the shared cache,
 * and a write that reaches the provider node.
 */
class CoreSmallClientsTest {

    /**
     * One provider and one consumer serve the whole class; the tests reach the cache and the
     * managers only through consumer.
     */
    private static LantetixApplicationContext provider;
    private static LantetixApplicationContext consumer;

    @BeforeAll
    static void start() throws Exception {
        // The provider is built from the shared base config plus its own, and its port is handed
        // to the consumer so that remote calls and writes such as addGroup land on this node.
        provider = TestNodes.provider("classpath:spring/host/baseConfig.xml", "classpath:spring/host/providerConfig.xml");
        consumer = TestNodes.consumer(TestNodes.consumerConfig("core", TestNodes.port(provider)),
                "classpath:spring/host/baseConfig.xml", "classpath:spring/smallClientConfig.xml");
        Cache groups = cache("Lantetix_GroupManager");
        // The list is stored staff first, yet groupsLangsAndRoles expects free before staff, so
        // getGroups orders the groups instead of keeping this order.
        groups.put("GroupManager_groups", List.of("staff", "free"));
        groups.put("GroupManager_group_staff", group("staff", "Staff"));
        groups.put("GroupManager_group_free", group("free", "Free access"));
        Cache roles = cache("Lantetix_RoleManager");
        // Only editor and supervisor hold edit, which is what getRolesWithPermission("edit") must
        // answer; guest holds no permission at all.
        roles.put("RoleManager_roles", List.of("editor", "supervisor", "guest"));
        roles.put("RoleManager_role_editor", role("editor", "edit"));
        roles.put("RoleManager_role_supervisor", role("supervisor", "edit", "approve"));
        roles.put("RoleManager_role_guest", role("guest"));
    }

    @AfterAll
    static void stop() {
        // The consumer is closed first, while the provider it was configured to call is still
        // running.
        consumer.close();
        provider.close();
    }

    private static Cache cache(String name) {
        // Spring's CacheManager gives null for a cache name it does not know, so a wrong name
        // fails at the first put with a NullPointerException.
        return consumer.getBean(CacheManager.class).getCache(name);
    }

    private static Group group(String name, String description) {
        Group group = new Group();
        group.setName(name);
        group.setDescription(description);
        return group;
    }

    private static Role role(String name, String... permissions) {
        Role role = new Role();
        role.setName(name);
        Arrays.stream(permissions).forEach(role::addPermission);
        return role;
    }

    private static Category category(String code, String... children) {
        Category category = new Category();
        category.setCode(code);
        category.setChildrenCodes(children);
        // Building a category also caches it under its node key, and the instance returned is the
        // cached one, which lets a test tell a copy from the original.
        cache("Lantetix_CategoryManager").put("CategoryManager_node_" + code, category);
        return category;
    }

    private static User user(Authorization... authorizations) {
        User user = new User();
        // List.of rejects null elements, so every authorization passed must be non-null, though
        // its group may be null as in the boss user.
        user.setAuthorizations(List.of(authorizations));
        return user;
    }

    /**
     * Replaces the client's remote manager with one that answers by method name and records its calls.
     */
    private static <T> void remote(AbstactCoreSmallClient<T> client, Class<T> type, List<String> calls, Map<String, Object> answers) {
        // Each call is recorded as its name plus its argument list, e.g. getProfile[bob]; a
        // no-argument call records the name followed by null, because the handler gets a null
        // array. A method missing from the map answers null, which a method with a primitive
        // return type turns into a NullPointerException.
        client.setRemoteManager(type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, method, args) -> {
            calls.add(method.getName() + Arrays.toString(args));
            return answers.get(method.getName());
        })));
    }

    private static List<String> codes(List<Category> categories) {
        return categories.stream().map(Category::getCode).collect(Collectors.toList());
    }

    @Test
    void categoriesSearchedByTokenFromTheRoot() throws Exception {
        ICategoryManager categoryManager = consumer.getBean("CategoryManager", ICategoryManager.class);
        // no code list in the cache
        assertEquals(List.of(), categoryManager.getCategoriesList());
        // The root goes under its own key as well as its node key, with news and sport as
        // children; news then gets news_2, so the tree is home, news (news_2), sport.
        cache("Lantetix_CategoryManager").put("CategoryManager_root", category("home", "news", "sport"));
        Category news = category("news", "news_2");
        category("news_2");
        category("sport");

        // The token matches regardless of case: NEW finds news and news_2, listed in the order a
        // walk down from the root meets them.
        assertEquals(List.of("news", "news_2"), codes(categoryManager.searchCategories("NEW")));
        // A null token matches every node reachable from the root, home included, in the same
        // depth-first order.
        assertEquals(List.of("home", "news", "news_2", "sport"), codes(categoryManager.searchCategories(null)));
        // The manager hands back a different instance from the cached one, carrying the same code.
        assertNotSame(news, categoryManager.getCategory("news"));
        assertEquals("news", categoryManager.getCategory("news").getCode());
        assertEquals("home", categoryManager.getRoot().getCode());
    }

    @Test
    void groupsLangsAndRoles() {
        IGroupManager groupManager = consumer.getBean("GroupManager", IGroupManager.class);
        assertEquals(List.of("free", "staff"), groupManager.getGroups().stream().map(Group::getName).collect(Collectors.toList()));
        assertEquals("Staff", groupManager.getGroup("staff").getDescription());

        ILangManager langManager = consumer.getBean("LangManager", ILangManager.class);
        Cache langs = cache("Lantetix_LangManager");
        for (String code : List.of("en", "it", "fr")) {
            Lang lang = new Lang();
            lang.setCode(code);
            lang.setDefault("it".equals(code));
            langs.put("LangManager_lang_" + code, lang);
        }
        langs.put("LangManager_codes", List.of("en", "it", "fr"));
        // The default entry is read back through getLang, so it can only be stored after the three
        // lang entries are cached.
        langs.put("LangManager_default", langManager.getLang("it"));
        // The default language comes first, then the others in code-list order: it, en, fr.
        assertEquals(List.of("it", "en", "fr"), langManager.getLangs().stream().map(Lang::getCode).collect(Collectors.toList()));
        assertEquals("it", langManager.getDefaultLang().getCode());

        IRoleManager roleManager = consumer.getBean("RoleManager", IRoleManager.class);
        // a listed role missing from the cache is skipped
        cache("Lantetix_RoleManager").put("RoleManager_roles", List.of("editor", "ghost", "supervisor", "guest"));
        // ghost has no cached role and guest lacks edit, leaving editor and supervisor in list
        // order.
        assertEquals(List.of("editor", "supervisor"), roleManager.getRolesWithPermission("edit").stream().map(Role::getName).collect(Collectors.toList()));
        assertEquals("guest", roleManager.getRole("guest").getName());
    }

    @Test
    void profileFromCacheElseRemoteAndStatusOfAllTypes() throws Exception {
        UserProfileManagerSmallClient profileManager = consumer.getBean("UserProfileManager", UserProfileManagerSmallClient.class);
        UserProfile ann = new UserProfile();
        UserProfile bob = new UserProfile();
        List<String> calls = new ArrayList<>();
        // The proxy answers getProfile with bob and lists PFL, STF and VIS as the profile types,
        // the codes the status map below is keyed by.
        remote(profileManager, IUserProfileManager.class, calls, Map.of("getProfile", bob,
                "getSmallEntityTypes", List.of(new SmallEntityType("PFL", "Profile"), new SmallEntityType("STF", "Staff"), new SmallEntityType("VIS", "Visitor"))));
        // Profiles are looked up in the general Lantetix_Cache under UserProfile_ plus the user
        // name.
        cache("Lantetix_Cache").put("UserProfile_ann", ann);

        assertSame(ann, profileManager.getProfile("ann"));
        assertSame(ann, profileManager.getEntity("ann"));
        // Both reads of ann came from the cache, so no call reached the remote manager.
        assertTrue(calls.isEmpty());
        assertSame(bob, profileManager.getProfile("bob"));
        // bob is not cached, so the lookup falls through to the remote manager exactly once, with
        // bob as its argument.
        assertEquals(List.of("getProfile[bob]"), calls);

        // 1 wins over 2, 2 over 0; a type without a status counts 0
        Cache cache = cache("Lantetix_UserProfileManager");
        cache.put("EntityManager_status", Map.of("PFL", 0, "STF", 2, "VIS", 1));
        assertEquals(1, profileManager.getStatus());
        cache.put("EntityManager_status", Map.of("PFL", 0, "STF", 2));
        // getStatus(null) combines the types as getStatus() does, so with VIS gone the 2 of STF
        // beats the 0 of PFL.
        assertEquals(2, profileManager.getStatus(null));
        assertEquals(0, profileManager.getStatus("VIS"));
    }

    @Test
    void authorizationRules() {
        IAuthorizationManager authorizationManager = consumer.getBean("AuthorizationManager", IAuthorizationManager.class);
        Group staff = group("staff", "Staff");
        Role editor = role("editor", "edit");
        Role superuser = role("super", Permission.SUPERUSER);
        User ann = user(new Authorization(staff, editor));
        User admin = user(new Authorization(group(Group.ADMINS_GROUP_NAME, "Administrators"), editor));
        // boss holds superuser and editor on staff, plus editor with no group; the null group adds
        // nothing to the answers below.
        User boss = user(new Authorization(staff, superuser), new Authorization(staff, editor), new Authorization(null, editor));

        // Only staff is returned, because ann's single authorization pairs staff with a role
        // holding edit.
        assertEquals(List.of(staff), authorizationManager.getGroupsByPermission(ann, "edit"));
        assertTrue(authorizationManager.getGroupsByPermission(ann, "approve").isEmpty());
        // superuser grants any permission; a group is listed once
        assertEquals(List.of(staff), authorizationManager.getGroupsByPermission(boss, "approve"));
        // an administrator with the permission gets every group, sorted by description
        assertEquals(List.of("free", "staff"), authorizationManager.getGroupsByPermission(admin, "edit").stream().map(Group::getName).collect(Collectors.toList()));
        // A null user gives null rather than an empty list, so callers must check for it.
        assertNull(authorizationManager.getGroupsByPermission(null, "edit"));
    }

    @Test
    void usersByRoleAndByGroupOnlyForKnownOnes() throws Exception {
        AuthorizationManagerCacheClient authorizationManager = consumer.getBean("AuthorizationManager", AuthorizationManagerCacheClient.class);
        List<String> calls = new ArrayList<>();
        // Every getUsersByAuthorities call answers ann, so a non-null result shows the call went
        // remote.
        remote(authorizationManager, IAuthorizationManager.class, calls, Map.of("getUsersByAuthorities", List.of("ann")));

        // An unknown role, an unknown group and the staff group passed to getUsersByRole all give
        // null without a remote call, as the empty call list then shows.
        assertNull(authorizationManager.getUsersByRole("unknown", true));
        assertNull(authorizationManager.getUsersByGroup(group("unknown", null), true));
        assertNull(authorizationManager.getUsersByRole(group("staff", null), true));
        assertTrue(calls.isEmpty());
        assertEquals(List.of("ann"), authorizationManager.getUsersByRole("editor", true));
        assertEquals(List.of("ann"), authorizationManager.getUsersByAuthority(group("staff", null), false));
        // A known authority goes out as one getUsersByAuthorities call with the group first and
        // the role second, the unused one null, and the flag passed through unchanged.
        assertEquals(List.of("getUsersByAuthorities[null, editor, true]", "getUsersByAuthorities[staff, null, false]"), calls);
    }

    @Test
    void groupAddedOnTheConsumerIsFoundOnTheProvider() throws Exception {
        IGroupManager groupManager = consumer.getBean("GroupManager", IGroupManager.class);
        // The write goes from the consumer to the provider node, which the next line checks on the
        // provider's own manager.
        groupManager.addGroup(group("news", "News"));

        assertEquals("News", provider.getBean(IGroupManager.class).getGroup("news").getDescription());
        // a filtered search goes to the provider and answers groups, not bare JSON maps
        Group found = groupManager.getGroups(new FieldSearchFilter[] {new FieldSearchFilter("name", "new", true)}).getList().get(0);
        assertEquals("news", found.getName());
        // reads stay on the cache, which the portal fills
        assertNull(groupManager.getGroup("news"));
    }

}
