/*
 * Starts a single consumer node and no provider, so each test reads only what it puts in the
 * consumer's cache. The tests store pages, page models, widget types and GUI fragments under the
 * keys the small clients read. They then check through the managers which answers are copies and
 * which are the cached instances, how a listed code without an entry shows up, and when an empty
 * list is itself a cached answer. The node lives for the whole class, so entries written by one
 * test stay for the others.
 */
package org.lantetix.lantetix.ent.system.smallclient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.agiletec.aps.system.services.page.IPage;
import com.agiletec.aps.system.services.page.IPageManager;
import com.agiletec.aps.system.services.page.Page;
import com.agiletec.aps.system.services.page.PagesStatus;
import com.agiletec.aps.system.services.pagemodel.IPageModelManager;
import com.agiletec.aps.system.services.pagemodel.PageModel;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lantetix.lantetix.aps.system.services.guifragment.GuiFragment;
import org.lantetix.lantetix.aps.system.services.guifragment.IGuiFragmentManager;
import org.lantetix.lantetix.aps.system.services.widgettype.IWidgetTypeManager;
import org.lantetix.lantetix.aps.system.services.widgettype.WidgetType;
import org.lantetix.lantetix.ent.TestNodes;
import org.lantetix.lantetix.ent.system.LantetixApplicationContext;
import org.springframework.cache.Cache;
import org.springframework.cache.CacheManager;

/**
 * The portal small clients of a consumer node, reading the values that the portal puts in the shared cache.
 */
class PortalSmallClientsTest {

    /**
     * The Spring files of a consumer node: the shared base config plus the small client beans.
     */
    static final String[] CONSUMER = {"classpath:spring/host/baseConfig.xml", "classpath:spring/smallClientConfig.xml"};

    private static LantetixApplicationContext consumer;

    @BeforeAll
    static void start() throws Exception {
        // The consumer gets a free port in place of a provider's, and no provider is started.
        consumer = TestNodes.consumer(TestNodes.consumerConfig("core", TestNodes.freePort()), CONSUMER);
    }

    @AfterAll
    static void stop() {
        consumer.close();
    }

    private static Cache cache(String name) {
        return consumer.getBean(CacheManager.class).getCache(name);
    }

    private static Page page(String code) {
        Page page = new Page();
        page.setCode(code);
        return page;
    }

    @Test
    void pagesAreClonesOfTheCachedOnes() throws Exception {
        IPageManager pageManager = (IPageManager) consumer.getBean("PageManager");
        Page home = page("home");
        Cache cache = cache("Lantetix_PageManager");
        // home is cached only as an online page and news only as a draft, so each lookup below
        // hits one key or none.
        cache.put("PageManager_onLine_home", home);
        cache.put("PageManager_draft_news", page("news"));
        // gone is listed as a utilizer but has no cached page.
        cache.put("PageManager_onlineUtilizer_login", List.of("home", "gone"));
        cache.put("PageManager_draftUtilizer_login", List.of("news"));
        PagesStatus status = new PagesStatus();
        status.setOnline(3);
        cache.put("PageManager_pagesStatus", status);
        // The parameter sits in the config manager's cache, yet is read below through the page
        // manager.
        cache("Lantetix_ConfigManager").put("ConfigManager_param_notFoundPageCode", "notfound");

        IPage online = pageManager.getOnlinePage("home");
        // The manager answers a different instance from the one stored under the key, with the
        // same code.
        assertNotSame(home, online);
        assertEquals("home", online.getCode());
        // Draft and online pages use separate keys, and home has only the online one.
        assertNull(pageManager.getDraftPage("home"));
        // getNode finds home although only its online entry exists.
        assertEquals("home", pageManager.getNode("home").getCode());

        // a utilizer code without a cached page gives a null element
        List<IPage> utilizers = pageManager.getOnlineWidgetUtilizers("login");
        assertEquals("home", utilizers.get(0).getCode());
        assertNull(utilizers.get(1));
        // Draft utilizers resolve against draft pages, and news is cached only as a draft.
        assertEquals("news", pageManager.getDraftWidgetUtilizers("login").get(0).getCode());
        assertEquals(3, pageManager.getPagesStatus().getOnline());
        assertEquals("notfound", pageManager.getConfig("notFoundPageCode"));
    }

    @Test
    void pageModelsAndWidgetTypesFromTheirCodeLists() {
        IPageModelManager pageModelManager = (IPageModelManager) consumer.getBean("PageModelManager");
        IWidgetTypeManager widgetTypeManager = (IWidgetTypeManager) consumer.getBean("WidgetTypeManager");
        Cache models = cache("Lantetix_PageModelManager");
        for (String code : List.of("single", "double")) {
            PageModel model = new PageModel();
            model.setCode(code);
            models.put("PageModelManager_model_" + code, model);
        }
        models.put("PageModelManager_codes", List.of("single", "double"));
        WidgetType login = new WidgetType();
        login.setCode("login");
        cache("Lantetix_WidgetTypeManager").put("WidgetTypeManager_type_login", login);

        assertEquals("single", pageModelManager.getPageModel("single").getCode());
        // Compared as sets, since the test does not fix the order of getPageModels.
        assertEquals(Set.of("single", "double"), pageModelManager.getPageModels().stream().map(PageModel::getCode).collect(Collectors.toSet()));
        // Widget types come back as the cached instance itself, unlike pages, which are copied.
        assertSame(login, widgetTypeManager.getWidgetType("login"));
        // no code list cached yet
        assertTrue(widgetTypeManager.getWidgetTypes().isEmpty());
        cache("Lantetix_WidgetTypeManager").put("WidgetTypeManager_codes", List.of("login"));
        // Once the code list is cached, each listed code resolves to its entry.
        assertEquals(List.of(login), widgetTypeManager.getWidgetTypes());
    }

    @Test
    void fragmentsByCodeAndByWidgetType() throws Exception {
        IGuiFragmentManager fragmentManager = (IGuiFragmentManager) consumer.getBean("GuiFragmentManager");
        GuiFragment fragment = new GuiFragment();
        fragment.setCode("login_form");
        fragment.setWidgetTypeCode("login");
        Cache cache = cache("Lantetix_Cache");
        cache.put("GuiFragment_login_form", fragment);
        // The unique fragment of a widget type has its own key, separate from the key by fragment
        // code.
        cache.put("GuiFragment_uniqueByWidgetType_login", fragment);
        cache.put("GuiFragment_codesByWidgetType_login", List.of("login_form"));
        cache.put("GuiFragment_codesByWidgetType_search", List.of());
        cache.put("GuiFragment_pluginCodes", List.of("jpcard"));

        // Fragments are returned as the cached instance, both by code and by widget type.
        assertSame(fragment, fragmentManager.getGuiFragment("login_form"));
        assertSame(fragment, fragmentManager.getUniqueGuiFragmentByWidgetType("login"));
        assertEquals(List.of("login_form"), fragmentManager.getGuiFragmentCodesByWidgetType("login"));
        // a cached empty list is an answer
        assertEquals(List.of(), fragmentManager.getGuiFragmentCodesByWidgetType("search"));
        // Plugin codes come straight from their cached list.
        assertEquals(List.of("jpcard"), fragmentManager.loadGuiFragmentPluginCodes());
    }

}
