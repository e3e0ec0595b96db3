// Android build step, run by gmavenplus at generate-sources (there is no Android Gradle plugin here).
// 1. Unpacks every AAR dependency; its classes.jar takes the AAR's place on the compile and test class path.
// 2. Compiles src/main/res and every AAR's res/ with aapt2 and links them against Debian's framework-res.apk
//    into target/android/app.apk (what Robolectric reads), with R classes for the app, the extra packages
//    and every library package.
// 3. Joins the sources: src/main/java less the pom's <excluded.sources>, plus stubs/, into target/joined-src.
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def base = project.basedir
def target = new File(project.build.directory)
def aarDir = new File(target, 'aar')
def androidDir = new File(target, 'android')
def genR = new File(target, 'generated-sources/r')
def props = project.properties

def run = { List<String> cmd ->
    def p = new ProcessBuilder(cmd).redirectErrorStream(true).start()
    def out = p.inputStream.text
    if (p.waitFor() != 0) throw new IllegalStateException("${cmd.take(3).join(' ')} failed:\n$out")
}
def aapt2 = 'aapt2'
def manifestPackage = { File manifest ->
    (manifest.text =~ /package\s*=\s*"([^"]+)"/).with { it.find() ? it.group(1) : null }
}
def unzip = { File zip, File into ->
    new java.util.zip.ZipFile(zip).withCloseable { z ->
        z.entries().each { e ->
            if (e.directory) return
            def f = new File(into, e.name)
            f.parentFile.mkdirs()
            f.withOutputStream { it << z.getInputStream(e) }
        }
    }
}

// 1. AARs
def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true
def libraryRes = []      // compiled res zips, in dependency order
def libraryPackages = [] as LinkedHashSet
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(aarDir, "${a.groupId}_${a.artifactId}_${a.version}")
    if (!new File(dir, 'AndroidManifest.xml').exists()) unzip(a.file, dir)
    def classes = new File(dir, 'classes.jar')
    a.artifactHandler = jarHandler
    a.file = classes
    def pkg = manifestPackage(new File(dir, 'AndroidManifest.xml'))
    def res = new File(dir, 'res')
    if (a.scope in ['compile', 'provided', 'runtime'] && pkg) {
        libraryPackages << pkg
        if (res.directory && res.list().length > 0) {
            def flat = new File(dir, 'res.flat.zip')
            if (!flat.exists()) run([aapt2, 'compile', '--dir', res.path, '-o', flat.path])
            libraryRes << flat
        }
    }
}

// 2. resources
androidDir.mkdirs()
def appRes = new File(base, 'src/main/res')
def appFlat = new File(androidDir, 'app-res.flat.zip')
def manifest = new File(base, 'src/main/AndroidManifest.xml')
def assets = new File(base, 'src/main/assets')
def apk = new File(androidDir, 'app.apk')
def treeTime = { File root -> long t = root.exists() ? root.lastModified() : 0L; if (root.directory) root.eachFileRecurse { t = Math.max(t, it.lastModified()) }; t }
if (!apk.exists() || [treeTime(appRes), treeTime(assets), manifest.lastModified(), new File(base, 'pom.xml').lastModified()].max() > apk.lastModified()) {
    if (appRes.directory) run([aapt2, 'compile', '--dir', appRes.path, '-o', appFlat.path])
    genR.deleteDir()
    genR.mkdirs()
    def cmd = [aapt2, 'link', '-o', apk.path, '-I', props['android.framework'], '--manifest', manifest.path,
               '--auto-add-overlay', '--no-version-vectors', '--java', genR.path,
               '--extra-packages', ((props['android.extraPackages'].split(':') as List) + (libraryPackages as List)).unique().join(':')]
    libraryRes.each { cmd += ['-R', it.path] }
    if (appRes.directory) cmd += ['-R', appFlat.path]
    if (assets.directory) cmd += ['-A', assets.path]
    run(cmd)
}
// Robolectric finds the linked APK through this file on the test class path.
def testConfig = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
testConfig.parentFile.mkdirs()
testConfig.text = """android_resource_apk=${apk.absolutePath}
android_merged_manifest=${manifest.absolutePath}
android_merged_assets=${assets.absolutePath}
android_custom_package=${props['android.package']}
""".replace('\\', '/')

// 3. sources
def excluded = props['excluded.sources'].readLines()*.trim().findAll { it }
def joined = new File(target, 'joined-src')
joined.deleteDir()
def copyTree = { File from, Closure<Boolean> keep ->
    if (!from.directory) return
    from.eachFileRecurse { f ->
        if (f.directory) return
        def rel = from.toPath().relativize(f.toPath()).toString().replace('\\', '/')
        if (!keep(rel)) return
        def to = new File(joined, rel)
        to.parentFile.mkdirs()
        java.nio.file.Files.copy(f.toPath(), to.toPath())
    }
}
copyTree(new File(base, 'src/main/java')) { String rel -> !excluded.any { rel.startsWith(it) } }
copyTree(new File(base, 'stubs')) { true }
project.compileSourceRoots.clear()
project.addCompileSourceRoot(joined.path)
project.addCompileSourceRoot(genR.path)
