// The Android build steps Maven lacks (run by gmavenplus in generate-sources): put each AAR's
// classes.jar on the class path, link the resources with Debian's aapt, write the R classes and
// relocate kotlin-parcelize-compiler for the non-embeddable compiler.
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import org.objectweb.asm.ClassReader
import org.objectweb.asm.ClassWriter
import org.objectweb.asm.commons.ClassRemapper
import org.objectweb.asm.commons.Remapper
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream

def out = new File(project.build.directory)
def res = [new File(project.basedir, 'src/main/res')], libs = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(out, "aar/$a.groupId.$a.artifactId")
    if (!dir.exists()) {
        new ZipFile(a.file).withCloseable { z ->
            z.entries().findAll { !it.directory && it.name ==~ /classes\.jar|res\/.*|R\.txt|AndroidManifest\.xml/ }.each { e ->
                def f = new File(dir, e.name)
                f.parentFile.mkdirs()
                f.bytes = z.getInputStream(e).bytes
            }
        }
        if (new File(dir, 'res').exists()) new File(dir, 'res').eachFileRecurse(groovy.io.FileType.FILES) { f ->
            if (!f.name.endsWith('.xml')) return
            def t = f.text, k = f.parentFile.name
            if (k.startsWith('values')) t = t.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                    .replaceAll(/(<attr name="android:[^"]+")\s+format="[^"]*"/, '$1')
                    .replaceAll(/<attr format="[^"]*" (name="android:)/, '<attr $1')
            if (k ==~ /(layout|menu|xml|transition).*/) t = t.replace('"@id/', '"@+id/')
            f.text = t
        }
    }
    a.file = new File(dir, 'classes.jar')
    a.artifactHandler = new DefaultArtifactHandler('aar')
    a.artifactHandler.addedToClasspath = true
    if (a.scope != 'test' && new File(dir, 'res').exists()) res << new File(dir, 'res')
    if (new File(dir, 'R.txt').size() > 0) libs << dir
}

def rDir = new File(out, 'generated-sources/r')
rDir.deleteDir(); rDir.mkdirs()
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', new File(project.basedir, 'src/main/AndroidManifest.xml').path,
           '-I', '/usr/share/android-framework-res/framework-res.apk']
res.each { cmd += ['-S', it.path] }
cmd += ['--output-text-symbols', out.path, '-J', rDir.path, '-F', new File(out, 'resources.ap_').path]
def p = cmd.execute()
p.waitForProcessOutput(System.out, System.err)
if (p.exitValue()) throw new IllegalStateException('aapt failed')

// An R.txt line, "int id title 0x7f0a0001", as [java type, resource type, name, value].
def symbols = { File f -> f.readLines().collect { (it =~ /^(\S+) (\S+) (\S+) (.*)$/) }.findAll { it }.collect { it[0].drop(1) } }
def ids = symbols(new File(out, 'R.txt')).collectEntries { [(it[1] + ' ' + it[2]): it[3]] }
libs.groupBy { (new File(it, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1] }.each { pkg, dirs ->
    def types = [:].withDefault { new TreeMap() }
    dirs.each { d ->
        symbols(new File(d, 'R.txt')).each { j, t, n, v -> types[t][n] = "$j $n = ${ids[t + ' ' + n] ?: v}" }
    }
    def f = new File(rDir, pkg.replace('.', '/') + '/R.java')
    f.parentFile.mkdirs()
    f.withWriter { w ->
        w << "package $pkg;\npublic final class R {\n"
        types.each { t, fields ->
            w << "  public static final class $t {\n"
            fields.values().each { w << "    public static ${it};\n" }
            w << "  }\n"
        }
        w << "}\n"
    }
}

project.addCompileSourceRoot(rDir.path)
project.addCompileSourceRoot(new File(project.basedir, 'stubs').path)
def tc = new File(out, 'test-classes/com/android/tools')
tc.mkdirs()
new File(tc, 'test_config.properties').text = "android_resource_apk=${new File(out, 'resources.ap_').path}\n"

def pj = new File(out, 'parcelize.jar'), kv = project.properties['kotlin.version']
if (!pj.exists()) {
    def src = new File(session.localRepository.basedir,
            "org/jetbrains/kotlin/kotlin-parcelize-compiler/$kv/kotlin-parcelize-compiler-${kv}.jar")
    def rm = new Remapper() {
        String map(String n) { n.startsWith('org/jetbrains/kotlin/com/intellij/') ? n.substring(21) : n }
    }
    new ZipFile(src).withCloseable { zf ->
        new ZipOutputStream(pj.newOutputStream()).withCloseable { zo ->
            zf.entries().each { e ->
                if (e.directory) return
                def b = zf.getInputStream(e).bytes
                if (e.name.endsWith('.class')) {
                    def cw = new ClassWriter(0)
                    new ClassReader(b).accept(new ClassRemapper(cw, rm), 0)
                    b = cw.toByteArray()
                }
                zo.putNextEntry(new ZipEntry(e.name)); zo.write(b); zo.closeEntry()
            }
        }
    }
}
