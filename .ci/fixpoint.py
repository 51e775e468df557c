#!/usr/bin/env python3
"""Which source files compile together (run from the project root; the build grows by it).

  python3 .ci/fixpoint.py            # report: excluded first-commit files that now compile, failing new files
  python3 .ci/fixpoint.py --write    # also rewrite pom.xml <excludes> to the compiling set
  python3 .ci/fixpoint.py --fake-r   # pretend every R.x.y the code names exists: what would join with resources
  python3 .ci/fixpoint.py --why src/main/java/a/B.java   # the errors of one file against the compiling set
  python3 .ci/fixpoint.py --reasons  # for each excluded file, the first symbols it misses (README list)

Needs target/generated-sources/r (run `mvn -B -q -o generate-sources` after changing res/ or the manifest)
and target/cp.txt (made here on first use). Files named like A.2.java are never candidates.
Iteration: compile all candidates with javac (no -sourcepath); drop every file with an error; repeat.
"""
import subprocess, re, sys, os, collections, tempfile
root = os.getcwd()
T = os.path.join(root, 'target')
if not os.path.exists(T + '/cp.txt'):
    subprocess.run(['mvn', '-B', '-q', '-o', 'dependency:build-classpath', '-Dmdep.outputFile=' + T + '/cp.txt'], check=True)
if not os.path.isdir(T + '/generated-sources/r'):
    subprocess.run(['mvn', '-B', '-q', '-o', 'generate-sources'], check=True)
import glob
# the AARs' own jars, not target/classes: that also holds stale app classes from earlier builds
cp = open(T + '/cp.txt').read().strip() + ':' + ':'.join(glob.glob(T + '/aar/*/classes.jar') + glob.glob(T + '/aar/*/libs/*.jar'))
def sh(c): return subprocess.run(c, shell=True, capture_output=True, text=True, cwd=root).stdout.split()
files = sorted(f for f in sh("find src/main/java stubs/sdk -name '*.java' 2>/dev/null") if not re.search(r'\.\d+\.java$', f))
first = set(sh("git ls-files src/main/java | xargs -n 200 git log --diff-filter=A --format= --name-only -- 2>/dev/null; git show --name-only --format= $(git rev-list --max-parents=0 HEAD)"))
first = set(f for f in first if f.startswith('src/main/java/'))
rdir = T + '/generated-sources/r'
out = tempfile.mkdtemp()
if '--fake-r' in sys.argv:
    refs = collections.defaultdict(set)
    for f in files:
        for t, n in re.findall(r'\bR\.(\w+)\.(\w+)', open(os.path.join(root, f), errors='replace').read()):
            refs[t].add(n)
    rdir = tempfile.mkdtemp(); i = 0x7f000000
    for p in ['cn.garretix.sightplus', 'com.miya.app', 'com.calletix.weldevo.commonframe', 'com.iflytek.thridparty']:
        d = rdir + '/' + p.replace('.', '/'); os.makedirs(d)
        s = 'package %s;\npublic final class R {\n' % p
        for t, ns in refs.items():
            s += ' public static final class %s {\n' % t
            for n in sorted(ns):
                i += 1
                s += ('  public static final int[] %s={1};\n' % n) if (t == 'styleable' and '_' not in n) else ('  public static final int %s=%d;\n' % (n, i))
            s += ' }\n'
        open(d + '/R.java', 'w').write(s + '}\n')
    # keep the library packages' R classes (android.support..., de.hdodenhof...)
    for g in sh("find %s/generated-sources/r -name R.java" % T):
        pk = os.path.dirname(os.path.relpath(g, T + '/generated-sources/r'))
        if pk.replace('/', '.') not in ('cn.garretix.sightplus', 'com.miya.app', 'com.calletix.weldevo.commonframe', 'com.iflytek.thridparty'):
            os.makedirs(rdir + '/' + pk, exist_ok=True); open(rdir + '/' + pk + '/R.java', 'w').write(open(g).read())
gen = sh("find %s -name '*.java'" % rdir)
def javac(srcs):
    a = out + '/args'; open(a, 'w').write('\n'.join(srcs))
    return subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '-Xmaxerrs', '100000', '-proc:none', '--release', '8', '-d', out + '/cls', '-cp', cp, '@' + a], capture_output=True, text=True, cwd=root).stderr
inc = set(files)
why = sys.argv[sys.argv.index('--why') + 1] if '--why' in sys.argv else None
while True:
    err = javac(sorted(inc) + gen)
    bad = set(re.findall(r'^(\S+\.java):\d+: error', err, re.M))
    bad = set(os.path.relpath(b, root) if os.path.isabs(b) else b for b in bad)
    if not bad: break
    inc -= bad
if '--reasons' in sys.argv:
    pom = open(root + '/pom.xml').read()
    excl = ['src/main/java/' + e for e in re.findall(r'<exclude>(.*?)</exclude>', pom)]
    excl = [e for e in excl if os.path.exists(os.path.join(root, e)) and not re.search(r'\.\d+\.java$', e)]
    err = javac(sorted(inc | set(excl)) + gen)
    need = collections.defaultdict(list)
    for m in re.finditer(r'^(\S+\.java):\d+: error: (.*)\n(?:.*\n){2}(?:\s*symbol:\s+\w+ (\S+)\n)?', err, re.M):
        f = os.path.relpath(m.group(1), root) if os.path.isabs(m.group(1)) else m.group(1)
        sym = m.group(3) or m.group(2)
        sym = re.sub(r'\(.*', '()', sym)
        if sym not in need[f]: need[f].append(sym)
    for f in excl:
        n = need.get(f)
        print('- `%s`: %s' % (f[len('src/main/java/'):], ('needs ' + ', '.join('`%s`' % x for x in n[:6]) + (' ...' if len(n) > 6 else '')) if n else 'compiles only with files listed here'))
    sys.exit()
if why:
    print(javac(sorted(inc | {why}) + gen)[:20000]); sys.exit()
pom = open(root + '/pom.xml').read()
excl = set('src/main/java/' + e for e in re.findall(r'<exclude>(.*?)</exclude>', pom))
newly = sorted(f for f in inc if f in excl)
print('compiling: %d files; first-commit files still not compiling: %d' % (len(inc), len([f for f in first if f not in inc and not re.search(r'\.\d+\.java$', f)])))
print('excluded in pom but compiling now (%d):' % len(newly)); [print('  ' + f) for f in newly]
failing_new = sorted(f for f in files if f not in inc and f not in first)
if failing_new:
    print('!! files that are not first-commit files and do NOT compile (%d):' % len(failing_new)); [print('  ' + f) for f in failing_new]
if '--write' in sys.argv and '--fake-r' not in sys.argv:
    exc = sorted(set(f[len('src/main/java/'):] for f in first if f not in inc and os.path.exists(os.path.join(root, f))) | set(f[len('src/main/java/'):] for f in first if re.search(r'\.\d+\.java$', f) and os.path.exists(os.path.join(root, f))))
    exc += sorted(f[len('src/main/java/'):] for f in failing_new if f.startswith('src/main/java/'))
    pom = re.sub(r'<excludes>.*?</excludes>', '<excludes>\n' + ''.join('                <exclude>%s</exclude>\n' % e for e in exc) + '              </excludes>', pom, flags=re.S)
    open(root + '/pom.xml', 'w').write(pom)
    print('pom.xml excludes rewritten: %d' % len(exc))
