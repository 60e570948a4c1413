package resto.web;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;

import resto.RestoException;
import resto.utils.log4j.RestoLogger;

/**
 * Checks the jars of an installation against the SHA-1 list of its vendor (WEB-INF/lib/hashes.properties, jar name =
 * hash); a jar the list lacks must be one the setting web-inf-lib-jar-files-allowed names. Without such a list there is
 * nothing to check against.
 */
public final class IntegrityChecker {

    private static final RestoLogger LOG = RestoLogger.getLogger();

    private IntegrityChecker() {
    }

    public static void validateHashSumsIfPossible(@NotNull File explodedPath, @NotNull String allowedJarFiles) {
        File lib = new File(explodedPath, "WEB-INF/lib");
        File hashes = new File(lib, "hashes.properties");
        if (!hashes.isFile()) {
            LOG.info("No list of jar hash sums at " + hashes + ": the installation is not checked");
            return;
        }
        List<String> allowed = Arrays.asList(allowedJarFiles.split("\\s*,\\s*"));
        Properties expected = new Properties();
        try (InputStream in = Files.newInputStream(hashes.toPath())) {
            expected.load(in);
            File[] jars = lib.listFiles((dir, name) -> name.endsWith(".jar"));
            for (File jar : jars == null ? new File[0] : jars) {
                String hash = expected.getProperty(jar.getName());
                if (hash == null ? !allowed.contains(jar.getName()) : !hash.equalsIgnoreCase(sha1(jar))) {
                    throw RestoException.format("Jar %s does not belong to the installation", jar.getName());
                }
            }
        } catch (IOException e) {
            throw RestoException.wrap(e).format("Cannot check the jars of %s", lib);
        }
    }

    private static String sha1(File file) throws IOException {
        try (DigestInputStream in = new DigestInputStream(Files.newInputStream(file.toPath()), MessageDigest.getInstance("SHA-1"))) {
            in.transferTo(OutputStream.nullOutputStream());
            StringBuilder hex = new StringBuilder();
            for (byte b : in.getMessageDigest().digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw RestoException.rethrow(e);
        }
    }
}
