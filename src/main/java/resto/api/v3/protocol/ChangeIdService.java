/*
 * Tracks the change signatures and data classes of each protocol version. When the class is
 * loaded, it scans the classpath for XML files in the versions folder and opens each file as a
 * Spring context. From each context it reads a version string, a set of change signatures and a
 * set of data-class names, and stores the resulting pair under that version. The map is filled
 * only by the static initializer, and the static queries then read it. The server's own change
 * model instead joins the current build description with the set held by ServerChangeSetHolder.
 */
package resto.api.v3.protocol;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.io.support.ResourcePatternResolver;

import resto.RestoException;
import resto.Version;
import resto.caller.IgnoreUsageCheck;
import resto.caller.Op;
import resto.core.RestoServiceLocator;
import resto.replication.ServerChangeSetHolder;
import resto.rpc.NotTransacted;
import resto.rpc.RefuseWhileStarting;
import resto.rpc.RemoteService;
import resto.utils.Pair;

/**
 * Сервис для отслеживания сигнатуры изменений
 * в версиях протокола
 *
 */
@RemoteService(name = "changes")
public class ChangeIdService {
    /**
     * Leading and trailing slashes matter, because this prefix builds the search pattern and also
     * rebuilds each found file's classpath location.
     */
    public static final String VERSIONS_PACKAGE = "/resto/api/v3/protocol/versions/";

    @NotNull
    private static final Map<String, Pair<VersionChangeSet, VersionDataClasses>> VERSIONS = new LinkedHashMap<>();

    static {
        // This runs once, on first use of the class, so a listing or parsing failure here stops
        // the class from initializing.
        readChangeSets();
    }

    private static void readChangeSets() {
        // Clearing first makes a repeated run start from an empty map rather than merge with old
        // entries.
        VERSIONS.clear();

        List<Path> files;
        try {
            files = listVersionFiles();
        } catch (IOException e) {
            throw RestoException.rethrow(e);
        }

        for (Path file : files) {
            // For example, a found file named v1.xml becomes
            // "/resto/api/v3/protocol/versions/v1.xml", which the context resolves as a classpath
            // location.
            String fileName = file.toString();
            // The context is closed after the three beans are read. A missing bean or a bean of
            // the wrong type makes getBean throw, which aborts the whole load.
            try (
                    ClassPathXmlApplicationContext ctx =
                            new ClassPathXmlApplicationContext(fileName)
            ) {
                String protocolVersion = ctx.getBean("protocol-version", String.class);
                // The bean is fetched as a raw Set, so the cast does not check that its elements
                // are strings.
                @SuppressWarnings("unchecked") Set<String> protocolChanges =
                        (Set<String>) ctx.getBean("protocol-changes", Set.class);
                @SuppressWarnings("unchecked") Set<String> protocolDataClasses =
                        (Set<String>) ctx.getBean("protocol-data-classes", Set.class);
                VERSIONS.put(protocolVersion, Pair.create(
                        new VersionChangeSet(
                                protocolVersion,
                                protocolChanges
                        ),
                        new VersionDataClasses(
                                protocolVersion,
                                protocolDataClasses
                        )
                ));
            }
        }
    }

    @NotNull
    public static List<Path> listVersionFiles() throws IOException {
        final ResourcePatternResolver resourcesResolver = new PathMatchingResourcePatternResolver();
        // With the classpath*: prefix, every classpath root, including jars, is searched, and the
        // pattern matches each .xml file directly inside the versions folder.
        final Resource[] resources = resourcesResolver.getResources(
                String.format("classpath*:%s*.xml", VERSIONS_PACKAGE)
        );
        // Only the file name is kept from each resource, and the folder prefix is added back in
        // front of it.
        return Arrays.stream(resources)
                .map(resource -> VERSIONS_PACKAGE + resource.getFilename())
                .map(Paths::get)
                .collect(Collectors.toList());
    }

    /**
     * Возвращает модель изменений протоколов
     */
    @Op
    @NotTransacted
    @IgnoreUsageCheck("Used in ApiV3")
    @NotNull
    public static Collection<VersionChangeSet> getVersions() {
        // This builds a new list holding only the change-set half of each pair, in map order.
        return VERSIONS.values().stream().map(Pair::getFirstStrict).collect(Collectors.toList());
    }

    /**
     * Возвращает флаг, указывающий на поддержку данной версии API
     *
     * @param version версия
     * @return флаг
     */
    public static boolean isVersionSupported(@NotNull String version) {
        // The version must match a loaded key exactly, as a string.
        return VERSIONS.containsKey(version);
    }

    /**
     * Возвращает модель изменений для сервера
     *
     * @return сборка серверной версии
     */
    @Op
    @NotTransacted
    @RefuseWhileStarting
    @IgnoreUsageCheck("Used in ApiV3")
    @NotNull
    public static VersionChangeSet getServerVersion() {
        // A new object is built on each call. Its version comes from the running build, not from
        // the XML files.
        return new VersionChangeSet(
                Version.getCurrentVersion().getShortDescription(),
                getServerChangeSet()
        );
    }

    @NotNull
    public static Set<String> getServerChangeSet() {
        return RestoServiceLocator.get(ServerChangeSetHolder.class).getServerChangeSet();
    }

    @Nullable
    public static Set<String> getChangeSetForVersion(@NotNull String version) {
        final Pair<VersionChangeSet, VersionDataClasses> pair = VERSIONS.get(version);
        // An unknown version yields null, which callers can tell apart from a version whose change
        // set is empty.
        return pair != null ? pair.getFirstStrict().getChangeSet() : null;
    }

    @Nullable
    public static Set<String> getDataClassesForVersion(@NotNull String version) {
        final Pair<VersionChangeSet, VersionDataClasses> pair = VERSIONS.get(version);
        // This works like getChangeSetForVersion, but returns the data-class half of the pair.
        return pair != null ? pair.getSecondStrict().getDataClasses() : null;
    }

}
