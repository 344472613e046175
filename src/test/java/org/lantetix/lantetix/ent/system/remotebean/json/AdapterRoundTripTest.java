/*
 * Starts one provider node with the host base config and the small-client config, and before any
 * test seeds its caches with content and profile type definitions, the news category and the
 * record of image resource 42. The node's managers read these entries when they build or rebuild
 * objects. Each test builds a domain object and passes it to roundTrip, which encodes it once as
 * the first argument of the named IAdapterTestService method and once as that method's result,
 * then runs the same check on both decoded copies. Entities are compared through values, which
 * reduces them to their type code and attribute values. The node and handler are static, shared by
 * all tests and closed after the last one.
 */
package org.lantetix.lantetix.ent.system.remotebean.json;

import com.agiletec.aps.system.common.FieldSearchFilter;
import com.agiletec.aps.system.common.entity.model.EntitySearchFilter;
import com.agiletec.aps.system.common.entity.model.IApsEntity;
import com.agiletec.aps.system.common.entity.model.attribute.AbstractAttribute;
import com.agiletec.aps.system.common.entity.model.attribute.AttributeInterface;
import com.agiletec.aps.system.common.entity.model.attribute.BooleanAttribute;
import com.agiletec.aps.system.common.entity.model.attribute.CompositeAttribute;
import com.agiletec.aps.system.common.entity.model.attribute.DateAttribute;
import com.agiletec.aps.system.common.entity.model.attribute.ListAttribute;
import com.agiletec.aps.system.common.entity.model.attribute.MonoListAttribute;
import com.agiletec.aps.system.common.entity.model.attribute.NumberAttribute;
import com.agiletec.aps.system.common.entity.model.attribute.TextAttribute;
import com.agiletec.aps.system.common.entity.parse.IEntityTypeDOM;
import com.agiletec.aps.system.services.authorization.Authorization;
import com.agiletec.aps.system.services.category.Category;
import com.agiletec.aps.system.services.category.ICategoryManager;
import com.agiletec.aps.system.services.group.Group;
import com.agiletec.aps.system.services.page.IPage;
import com.agiletec.aps.system.services.page.Page;
import com.agiletec.aps.system.services.role.Role;
import com.agiletec.aps.system.services.user.User;
import com.agiletec.aps.util.DateConverter;
import com.agiletec.plugins.jacms.aps.system.services.content.IContentManager;
import com.agiletec.plugins.jacms.aps.system.services.content.model.Content;
import com.agiletec.plugins.jacms.aps.system.services.content.model.SymbolicLink;
import com.agiletec.plugins.jacms.aps.system.services.content.model.attribute.ImageAttribute;
import com.agiletec.plugins.jacms.aps.system.services.content.model.attribute.LinkAttribute;
import com.agiletec.plugins.jacms.aps.system.services.resource.model.AbstractResource;
import com.agiletec.plugins.jacms.aps.system.services.resource.model.BaseResourceDataBean;
import com.agiletec.plugins.jacms.aps.system.services.resource.model.ImageResource;
import com.agiletec.plugins.jacms.aps.system.services.resource.model.ResourceInterface;
import com.agiletec.plugins.jacms.aps.system.services.resource.model.ResourceRecordVO;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.ThrowingConsumer;
import org.lantetix.lantetix.aps.system.services.actionlog.model.ActionLogRecordSearchBean;
import org.lantetix.lantetix.aps.system.services.actionlog.model.IActionLogRecordSearchBean;
import org.lantetix.lantetix.aps.system.services.oauth2.model.OAuth2AccessTokenImpl;
import org.lantetix.lantetix.aps.system.services.storage.IStorageManager;
import org.lantetix.lantetix.aps.system.services.userprofile.model.IUserProfile;
import org.lantetix.lantetix.aps.system.services.userprofile.model.UserProfile;
import org.lantetix.lantetix.ent.TestNodes;
import org.lantetix.lantetix.ent.system.LantetixApplicationContext;
import org.lantetix.lantetix.ent.system.remotebean.IRequestResponseBodyHandler;
import org.lantetix.lantetix.ent.system.remotebean.json.entity.RbContent;
import org.lantetix.lantetix.ent.system.remotebean.json.entity.RbContentAttribute;
import org.lantetix.lantetix.ent.system.remotebean.json.entity.UserProfileAdapterInfo;
import org.springframework.cache.Cache;
import org.springframework.cache.CacheManager;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.oauth2.common.DefaultOAuth2AccessToken;
import org.springframework.security.oauth2.common.DefaultOAuth2RefreshToken;
import org.springframework.security.oauth2.common.OAuth2AccessToken;
import org.springframework.security.oauth2.provider.client.BaseClientDetails;

/**
 * Each family of domain types through the encoding of a remote call in a node: the argument as
 * the receiving node reads it from the request, the result as the caller reads it from the
 * response. The node's managers are its small clients, reading the shared cache.
 */
public class AdapterRoundTripTest {

    /**
     * Type ART declares one attribute of each kind that the content test sets, among them a List
     * and a Monolist of Text and a Composite of city and zip. The content test casts each
     * attribute to the class matching this declaration, so names and types here must stay in step
     * with it.
     */
    private static final String CONTENT_TYPES = "<types><type code=\"ART\" description=\"Article\">"
            + "<attribute name=\"title\" type=\"Text\"/><attribute name=\"price\" type=\"Number\"/>"
            + "<attribute name=\"when\" type=\"Date\"/><attribute name=\"published\" type=\"Boolean\"/>"
            + "<attribute name=\"tags\" type=\"List\"><attribute type=\"Text\"/></attribute>"
            + "<attribute name=\"authors\" type=\"Monolist\"><attribute type=\"Text\"/></attribute>"
            + "<attribute name=\"address\" type=\"Composite\"><attribute name=\"city\" type=\"Text\"/><attribute name=\"zip\" type=\"Number\"/></attribute>"
            + "<attribute name=\"link\" type=\"Link\"/><attribute name=\"picture\" type=\"Image\"/></type></types>";

    /**
     * Type PFL has a text fullname and a monolist of texts; it serves both as the cached type
     * definition and as the source from which profile() builds the test profile.
     */
    private static final String PROFILE_TYPES = "<types><type code=\"PFL\" description=\"Profile\">"
            + "<attribute name=\"fullname\" type=\"Text\"/>"
            + "<attribute name=\"emails\" type=\"Monolist\"><attribute type=\"Text\"/></attribute></type></types>";

    private static LantetixApplicationContext node;
    private static IRequestResponseBodyHandler handler;

    @BeforeAll
    public static void startNode() throws Exception {
        // The small-client config makes the node's managers read the shared caches, so the entries
        // put below are what those managers find.
        node = TestNodes.provider("classpath:spring/host/baseConfig.xml", "classpath:spring/smallClientConfig.xml");
        handler = node.getBean(IRequestResponseBodyHandler.class);
        // The type definitions go in under the config manager's item keys, from which ART contents
        // and PFL profiles are built.
        Cache config = cache("Lantetix_ConfigManager");
        config.put("ConfigManager_item_contentTypes", CONTENT_TYPES);
        config.put("ConfigManager_item_userProfileTypes", PROFILE_TYPES);
        Category news = new Category();
        news.setCode("news");
        news.setParentCode("home");
        // Cached under its node key so that getCategory("news") finds it with parent home.
        cache("Lantetix_CategoryManager").put("CategoryManager_node_news", news);
        ResourceRecordVO logo = new ResourceRecordVO();
        logo.setResourceType("Image");
        // The record's XML gives id 42, a description, the main group and the master file, and
        // setMasterFileName repeats that file name.
        logo.setXml("<resource id=\"42\"><descr>Logo</descr><maingroup>free</maingroup><masterfile>logo.png</masterfile></resource>");
        logo.setMasterFileName("logo.png");
        // Cached under the key of resource 42; the content test expects its image to come back
        // with this record's master file name.
        cache("Lantetix_Cache").put("jacms_resource_42", logo);
    }

    @AfterAll
    public static void stopNode() {
        node.close();
    }

    private static Cache cache(String name) {
        // Caches are looked up by name in the node's own CacheManager, so the names must match the
        // node's configuration.
        return node.getBean(CacheManager.class).getCache(name);
    }

    private static Method method(String name) {
        // The first public method with that name is taken, so the names in IAdapterTestService
        // must be unique for the lookup to get the intended parameter and return types.
        return Arrays.stream(IAdapterTestService.class.getMethods()).filter(m -> m.getName().equals(name)).findFirst().get();
    }

    /**
     * The argument as the receiving node reads it from the request.
     */
    private static <T> T sent(String methodName, Object arg) throws Exception {
        // The same node's handler builds and parses the request, so only the encoding is
        // exercised, with no network call; args[0] is returned because every call passes one
        // argument.
        Object[] args = handler.parseGrpcRequest(handler.createGrpcRequest(IAdapterTestService.class, method(methodName), new Object[]{arg})).getArgs();
        return (T) args[0];
    }

    /**
     * Checks the value as an argument and as a result.
     */
    private static <T> void roundTrip(String methodName, T value, ThrowingConsumer<T> check) throws Throwable {
        check.accept(sent(methodName, value));
        // For the result direction, createGrpcResult is given null as its second argument, and
        // parseGrpcResult decodes by the method's declared return type; the unchecked cast to T
        // fails only inside check if the decoded type differs.
        check.accept((T) handler.parseGrpcResult(method(methodName), handler.createGrpcResult(value, null)));
    }

    private static Date date(String text) {
        // All test dates are built from text in this pattern, so they carry whole seconds.
        return DateConverter.parseDate(text, "yyyy-MM-dd HH:mm:ss");
    }

    private static ImageResource image(String id) {
        ImageResource image = new ImageResource();
        image.setId(id);
        image.setType("Image");
        image.setDescription("Logo");
        // The node's own storage manager bean; the resource test checks that a decoded copy holds
        // this same instance.
        image.setStorageManager(node.getBean(IStorageManager.class));
        return image;
    }

    /**
     * The type code and the attribute values of an entity, nested attributes by their values.
     */
    private static Object values(Object value) {
        // The order of the checks matters. An entity is reduced to [type code, values of its
        // attribute list], and an attribute to its value, which is reduced again, so nested lists,
        // maps, links and resources all end as plain values.
        if (value instanceof IApsEntity) {
            return List.of(((IApsEntity) value).getTypeCode(), values(((IApsEntity) value).getAttributeList()));
        } else if (value instanceof AttributeInterface) {
            return values(((AttributeInterface) value).getValue());
        } else if (value instanceof List) {
            // Lists and maps are rebuilt element by element; Collectors.toMap throws on a null
            // value, so a map holding a null fails here instead of being compared.
            return ((List<?>) value).stream().map(AdapterRoundTripTest::values).collect(Collectors.toList());
        } else if (value instanceof Map) {
            return ((Map<?, ?>) value).entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, e -> values(e.getValue())));
        } else if (value instanceof SymbolicLink) {
            // A link is compared by its destination only and a resource by its id only, so their
            // other fields are checked separately where needed.
            return ((SymbolicLink) value).getDestination();
        } else if (value instanceof ResourceInterface) {
            return ((ResourceInterface) value).getId();
        }
        // Anything else, such as text, numbers, dates and booleans, is compared as it is.
        return value;
    }

    private static IUserProfile profile() throws Exception {
        UserProfileAdapterInfo info = new UserProfileAdapterInfo();
        // The profile type is extracted from PROFILE_TYPES through the entity-type DOM bean, using
        // the DOM and manager bean names that UserProfileAdapterInfo gives, and cast to
        // IUserProfile with the two declared attributes.
        IUserProfile profile = (IUserProfile) node.getBean(info.getEntityTypeDomBeanName(), IEntityTypeDOM.class)
                .extractEntityType("PFL", PROFILE_TYPES, UserProfile.class, info.getEntityDom(), info.getEntityManagerBeanName());
        profile.setId("jack");
        ((TextAttribute) profile.getAttribute("fullname")).setText("Jack Smith", "en");
        // Two entries added to the monolist give a list value of two texts.
        MonoListAttribute emails = (MonoListAttribute) profile.getAttribute("emails");
        ((TextAttribute) emails.addAttribute()).setText("jack@example.org", "en");
        ((TextAttribute) emails.addAttribute()).setText("js@example.org", "en");
        return profile;
    }

    @Test
    public void content() throws Throwable {
        // createContentType builds from the cached ART definition, so each getAttribute below
        // returns the class that CONTENT_TYPES declares.
        Content content = node.getBean(IContentManager.class).createContentType("ART");
        content.setId("ART7");
        content.setDescription("Opening");
        content.setMainGroup("free");
        content.getGroups().add("staff");
        content.setStatus("PUBLIC");
        // The category comes from the category manager, which finds the entry cached at start.
        content.addCategory(node.getBean(ICategoryManager.class).getCategory("news"));
        ((TextAttribute) content.getAttribute("title")).setText("Opening", "en");
        ((TextAttribute) content.getAttribute("title")).setText("Apertura", "it");
        ((NumberAttribute) content.getAttribute("price")).setValue(new BigDecimal("12.50"));
        ((DateAttribute) content.getAttribute("when")).setDate(date("2024-05-01 18:30:00"));
        ((BooleanAttribute) content.getAttribute("published")).setBooleanValue(true);
        // Two tags in English and one in Italian, so the list holds entries for two languages.
        ListAttribute tags = (ListAttribute) content.getAttribute("tags");
        ((TextAttribute) tags.addAttribute("en")).setText("music", "en");
        ((TextAttribute) tags.addAttribute("en")).setText("night", "en");
        ((TextAttribute) tags.addAttribute("it")).setText("musica", "it");
        MonoListAttribute authors = (MonoListAttribute) content.getAttribute("authors");
        ((TextAttribute) authors.addAttribute()).setText("Ann", "en");
        ((TextAttribute) authors.addAttribute()).setText("Bob", "en");
        CompositeAttribute address = (CompositeAttribute) content.getAttribute("address");
        ((TextAttribute) address.getAttribute("city")).setText("Rome", "en");
        ((NumberAttribute) address.getAttribute("zip")).setValue(new BigDecimal("100"));
        LinkAttribute link = (LinkAttribute) content.getAttribute("link");
        SymbolicLink destination = new SymbolicLink();
        destination.setDestType(1);
        destination.setDestination("http://example.org");
        // Only the link's destination is compared, through values; its properties and text travel
        // with the rest of the attribute.
        link.setSymbolicLink(destination);
        link.setLinkProperties(Map.of("rel", "external"));
        link.setText("Example", "en");
        ImageAttribute picture = (ImageAttribute) content.getAttribute("picture");
        // The image attribute holds resource 42 for English, along with text and metadata per
        // language.
        picture.setResource(image("42"), "en");
        picture.setText("The logo", "en");
        picture.setMetadatas(Map.of("en", Map.of("width", "100")));
        // The values are taken before the trip, from the original content.
        Object values = values(content);
        roundTrip("content", content, back -> {
            // The whole attribute tree must match first; status, categories and the image's
            // resource and metadata are then checked one by one, since values does not cover them.
            Assertions.assertEquals(values, values(back));
            Assertions.assertEquals("PUBLIC", back.getStatus());
            Assertions.assertEquals(List.of("news"), back.getCategories().stream().map(Category::getCode).collect(Collectors.toList()));
            Assertions.assertEquals("home", back.getCategories().get(0).getParentCode());
            // the resource is loaded again through the node's resource manager
            ImageAttribute backPicture = (ImageAttribute) back.getAttribute("picture");
            ResourceInterface resource = ((Map<String, ResourceInterface>) backPicture.getValue()).get("en");
            // The sent image had no master file name set, so this name comes from the cached
            // record of resource 42.
            Assertions.assertEquals(List.of("42", "logo.png"), List.of(resource.getId(), resource.getMasterFileName()));
            Assertions.assertEquals(Map.of("en", Map.of("width", "100")), backPicture.getMetadatas());
        });
    }

    @Test
    public void nestedAttributeKeepsItsValue() {
        TextAttribute city = new TextAttribute();
        city.setName("city");
        city.setText("Rome", "en");
        // a simple attribute whose value holds an attribute
        AbstractAttribute place = new AbstractAttribute() {
            @Override
            public Object getValue() {
                return Map.of("city", city);
            }
        };
        place.setName("place");
        // The content holds this one attribute, so RbContent's first attribute is the anonymous
        // one.
        Content content = new Content();
        content.addAttribute(place);
        // RbContent is built directly, without the handler, and the map entry for city is
        // converted into a nested RbContentAttribute.
        RbContentAttribute nested = (RbContentAttribute) new RbContent(content).getAttributes().get(0).getValues().get("city");
        // The nested text attribute is reduced to its map of language to text.
        Assertions.assertEquals(Map.of("en", "Rome"), nested.getValues());
    }

    @Test
    public void profileAndUser() throws Throwable {
        IUserProfile profile = profile();
        // values is computed once and compared both for the profile itself and for the profile
        // inside the user.
        Object values = values(profile);
        roundTrip("profile", profile, back -> Assertions.assertEquals(values, values(back)));
        Group group = new Group();
        group.setName("staff");
        Role role = new Role();
        role.setName("editor");
        role.addPermission("editContents");
        User user = new User();
        user.setUsername("jack");
        // One authorization pairs a group with a role that holds one permission.
        user.setAuthorizations(List.of(new Authorization(group, role)));
        user.setProfile(profile);
        roundTrip("user", user, back -> {
            // The decoded object must be exactly User, and must carry its authorizations and
            // profile.
            Assertions.assertEquals(User.class, back.getClass());
            Assertions.assertEquals("jack", back.getUsername());
            Assertions.assertEquals("staff", back.getAuthorizations().get(0).getGroup().getName());
            Assertions.assertTrue(back.getAuthorizations().get(0).getRole().hasPermission("editContents"));
            Assertions.assertEquals(values, values(((User) back).getProfile()));
        });
    }

    @Test
    public void springSecurityAndOAuth2() throws Throwable {
        // Compared as a whole with equals, so principal, credentials and authorities all have to
        // survive.
        Authentication authentication = new UsernamePasswordAuthenticationToken("jack", "secret", AuthorityUtils.createAuthorityList("ROLE_EDITOR"));
        roundTrip("authentication", authentication, back -> Assertions.assertEquals(authentication, back));
        // The sixth constructor argument, false, marks the account as locked, which has to come
        // back as isAccountNonLocked false.
        org.springframework.security.core.userdetails.User springUser = new org.springframework.security.core.userdetails.User(
                "jack", "secret", true, true, true, false, AuthorityUtils.createAuthorityList("ROLE_EDITOR", "ROLE_READER"));
        roundTrip("springUser", springUser, back -> {
            Assertions.assertEquals(List.of("jack", "secret"), List.of(back.getUsername(), back.getPassword()));
            Assertions.assertFalse(back.isAccountNonLocked());
            // Authorities are compared as sets, since the decoded user may hold them in another
            // collection.
            Assertions.assertEquals(springUser.getAuthorities(), Set.copyOf(back.getAuthorities()));
        });
        OAuth2AccessTokenImpl token = new OAuth2AccessTokenImpl("access-1");
        token.setRefreshToken(new DefaultOAuth2RefreshToken("refresh-1"));
        token.setExpiration(date("2030-01-01 00:00:00"));
        token.setScope(Set.of("read", "write"));
        roundTrip("token", token, back -> {
            // The concrete token class is kept, along with the value, refresh token, expiration
            // and scope.
            Assertions.assertEquals(OAuth2AccessTokenImpl.class, back.getClass());
            Assertions.assertEquals(List.of("access-1", "refresh-1"), List.of(back.getValue(), back.getRefreshToken().getValue()));
            Assertions.assertEquals(token.getExpiration(), back.getExpiration());
            Assertions.assertEquals(token.getScope(), back.getScope());
        });
        // a token of a class without its own adapter is written field by field and read back as the default token
        DefaultOAuth2AccessToken plain = new DefaultOAuth2AccessToken("access-2");
        plain.setRefreshToken(new DefaultOAuth2RefreshToken("refresh-2"));
        // Only the result direction is exercised, decoded by the token method's declared return
        // type.
        OAuth2AccessToken plainBack = (OAuth2AccessToken) handler.parseGrpcResult(method("token"), handler.createGrpcResult(plain, null));
        Assertions.assertEquals(List.of("access-2", "refresh-2"), List.of(plainBack.getValue(), plainBack.getRefreshToken().getValue()));
        // The client details, with the access token validity set, are compared as a whole with
        // equals.
        BaseClientDetails client = new BaseClientDetails("portal", "api", "read,write", "authorization_code,refresh_token", "ROLE_CLIENT", "http://localhost/callback");
        client.setAccessTokenValiditySeconds(3600);
        roundTrip("client", client, back -> Assertions.assertEquals(client, back));
    }

    @Test
    public void treeNodesAndResources() throws Throwable {
        Page page = new Page();
        page.setCode("news");
        page.setParentCode("homepage");
        page.setChildrenCodes(new String[]{"archive"});
        // Passed as IPage so the declared type is the interface, yet the decoded object must still
        // be a Page with code, parent and child codes.
        roundTrip("page", (IPage) page, back -> {
            Assertions.assertEquals(List.of(Page.class, "news", "homepage"), List.of(back.getClass(), back.getCode(), back.getParentCode()));
            Assertions.assertArrayEquals(new String[]{"archive"}, back.getChildrenCodes());
        });
        Category category = new Category();
        category.setCode("sport");
        category.setParentCode("home");
        // The category keeps its code and parent code in both directions.
        roundTrip("category", category, back -> Assertions.assertEquals(List.of("sport", "home"), List.of(back.getCode(), back.getParentCode())));
        IStorageManager storageManager = node.getBean(IStorageManager.class);
        ImageResource image = image("42");
        image.setCreationDate(date("2024-01-02 03:04:05"));
        // Passed as ResourceInterface, the decoded copy must be an ImageResource with id,
        // description and creation date.
        roundTrip("resource", (ResourceInterface) image, back -> {
            Assertions.assertEquals(List.of(ImageResource.class, "42", "Logo"), List.of(back.getClass(), back.getId(), back.getDescription()));
            Assertions.assertEquals(image.getCreationDate(), ((AbstractResource) back).getCreationDate());
            // the receiving node's storage manager, which the data does not carry
            Assertions.assertSame(storageManager, ((AbstractResource) back).getStorageManager());
        });
        // A list of two images comes back in order, with ids 42 and 43.
        roundTrip("resources", List.of(image, image("43")), back -> Assertions.assertEquals(List.of("42", "43"),
                back.stream().map(ResourceInterface::getId).collect(Collectors.toList())));
    }

    @Test
    public void beansFiltersAndStreams() throws Throwable {
        BaseResourceDataBean bean = new BaseResourceDataBean();
        bean.setResourceType("Attach");
        bean.setFileName("rules.pdf");
        // an uploaded file: its content travels inside the bean
        Path file = Files.writeString(Files.createTempFile("rules", ".pdf"), "%PDF");
        // The bean's stream reads from a temporary file holding four ASCII characters.
        BaseResourceDataBean sentBean;
        try (InputStream upload = new FileInputStream(file.toFile())) {
            bean.setInputStream(upload);
            // The bean is sent while the upload stream is still open.
            sentBean = sent("addResource", bean);
        } finally {
            // The upload is closed and the file deleted before the decoded bean's stream is read,
            // so its content must have been copied into the request.
            Files.delete(file);
        }
        Assertions.assertEquals(List.of("Attach", "rules.pdf"), List.of(sentBean.getResourceType(), sentBean.getFileName()));
        Assertions.assertEquals("%PDF", new String(sentBean.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        // A raw stream as the argument; the byte 255 checks that values above 127 come back
        // unchanged.
        InputStream stream = sent("save", new ByteArrayInputStream(new byte[]{0, 1, 2, (byte) 255}));
        Assertions.assertArrayEquals(new byte[]{0, 1, 2, (byte) 255}, stream.readAllBytes());

        ActionLogRecordSearchBean searchBean = new ActionLogRecordSearchBean();
        searchBean.setUsername("jack");
        searchBean.setStartCreation(date("2024-03-04 05:06:07"));
        // Passed as the interface, the concrete search bean class has to come back with its
        // username and start date.
        roundTrip("searchActions", (IActionLogRecordSearchBean) searchBean, back -> {
            Assertions.assertEquals(ActionLogRecordSearchBean.class, back.getClass());
            Assertions.assertEquals(List.of("jack", searchBean.getStartCreation()), List.of(back.getUsername(), back.getStartCreation()));
        });

        // A date range, a list of decimal allowed values, a limit and offset page and an attribute
        // filter are sent as one array.
        FieldSearchFilter dates = new FieldSearchFilter("created", date("2024-01-01 00:00:00"), date("2024-12-31 23:59:59"));
        FieldSearchFilter numbers = new FieldSearchFilter("size", List.of(new BigDecimal("2.5"), new BigDecimal("7.25")), false);
        // Limit 10 and offset 20, as the check on back[2] reads them.
        FieldSearchFilter paging = new FieldSearchFilter(10, 20);
        EntitySearchFilter attribute = new EntitySearchFilter("price", true, new BigDecimal("12.5"), false);
        attribute.setOrder(FieldSearchFilter.Order.DESC);
        // Element types have to survive inside the array, since back[3] is cast to
        // EntitySearchFilter.
        roundTrip("filters", new FieldSearchFilter[]{dates, numbers, paging, attribute}, back -> {
            Assertions.assertEquals(List.of(dates.getStart(), dates.getEnd()), List.of(back[0].getStart(), back[0].getEnd()));
            Assertions.assertEquals(List.of(new BigDecimal("2.5"), new BigDecimal("7.25")), back[1].getAllowedValues());
            Assertions.assertEquals(List.of(10, 20), List.of(back[2].getLimit(), back[2].getOffset()));
            Assertions.assertTrue(((EntitySearchFilter) back[3]).isAttributeFilter());
            // The attribute filter keeps its value and order; 12.5 is compared with its scale.
            Assertions.assertEquals(List.of(new BigDecimal("12.5"), FieldSearchFilter.Order.DESC), List.of(back[3].getValue(), back[3].getOrder()));
        });
    }

}
