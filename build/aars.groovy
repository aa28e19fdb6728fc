// Unpacks each AAR dependency into target/aars/<group>__<artifact>/ and puts its classes (classes.jar
// merged with libs/*.jar) on every class path in its place: Maven never adds an .aar itself.
// Writes target/aars/list.txt (one folder a line, in dependency order) for build/prepare.py.
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def root = new File(project.build.directory, 'aars')
root.mkdirs()
def handler = new DefaultArtifactHandler('aar')
handler.addedToClasspath = true
handler.extension = 'aar'
handler.language = 'java'

def unzip = { File zip, File dest ->
    new ZipFile(zip).withCloseable { z ->
        z.entries().each { ZipEntry e ->
            def f = new File(dest, e.name)
            if (!f.canonicalPath.startsWith(dest.canonicalPath)) return
            if (e.directory) { f.mkdirs(); return }
            f.parentFile.mkdirs()
            f.withOutputStream { out -> out << z.getInputStream(e) }
        }
    }
}

def mergeJars = { List<File> jars, File dest ->
    def seen = [] as Set
    new ZipOutputStream(dest.newOutputStream()).withCloseable { out ->
        out.putNextEntry(new ZipEntry('META-INF/'))
        out.closeEntry()
        seen << 'META-INF/'
        jars.each { jar ->
            new ZipFile(jar).withCloseable { z ->
                z.entries().each { ZipEntry e ->
                    if (e.directory || !seen.add(e.name)) return
                    out.putNextEntry(new ZipEntry(e.name))
                    out << z.getInputStream(e)
                    out.closeEntry()
                }
            }
        }
    }
}

def list = []
project.artifacts.each { a ->
    if (a.type != 'aar') return
    def dir = new File(root, "${a.groupId}__${a.artifactId}")
    def stamp = new File(dir, '.unpacked')
    if (!stamp.exists() || stamp.text != a.version) {
        dir.deleteDir()
        dir.mkdirs()
        unzip(a.file, dir)
        def jars = [new File(dir, 'classes.jar')].findAll { it.exists() }
        jars += (new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') } ?: []).sort()
        def classes = new File(dir, 'classpath.jar')
        mergeJars(jars, classes)
        stamp.text = a.version
    }
    a.file = new File(dir, 'classpath.jar')
    a.artifactHandler = handler
    list << dir.absolutePath
}
new File(root, 'list.txt').text = list.join('\n') + '\n'
