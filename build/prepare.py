#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): prepares what the Android Gradle plugin would.

1. Copies src/main/java less the files named in excluded-sources.txt to target/filtered-src.
2. Unpacks each AAR that Maven copied to target/aars: classes.jar (and libs/*.jar) into
   target/classes, res/ into target/aar-res/<name>, and reads its package from its manifest.
3. Links src/main/res with every AAR's res by Debian's aapt against framework-res.apk: R.java for
   the app's packages and each AAR's package, and target/resources.ap_ for Robolectric.
4. Writes com/android/tools/test_config.properties, which tells Robolectric where they are.
usage: prepare.py BASEDIR TARGETDIR
"""
import os, re, shutil, subprocess, sys, zipfile

base, target = sys.argv[1], sys.argv[2]
src = os.path.join(base, 'src', 'main', 'java')
APP_PACKAGES = ['zyxd.ycm.live', 'zyxd.fish.chat', 'zyxd.ycm.av', 'com.jaltavel.baselibrary']
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def copy_sources():
    excluded = set()
    with open(os.path.join(base, 'excluded-sources.txt'), encoding='utf-8') as f:
        for line in f:
            line = line.strip()
            if line and not line.startswith('#'):
                excluded.add(line)
    out = os.path.join(target, 'filtered-src')
    shutil.rmtree(out, ignore_errors=True)
    for root, _, files in os.walk(src):
        for name in files:
            path = os.path.join(root, name)
            rel = os.path.relpath(path, base).replace(os.sep, '/')
            if rel in excluded or not name.endswith(('.java', '.kt')):
                continue
            dest = os.path.join(out, os.path.relpath(path, src))
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            shutil.copy2(path, dest)


def to_aapt1(path):
    """AARs are built for aapt2: write their <id> tags, forward @id references and redefined
    android: attrs as aapt1 reads them."""
    with open(path, encoding='utf-8') as f:
        text = f.read()
    text = text.replace('"@id/', '"@+id/')
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)
    text = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', text)
    with open(path, 'w', encoding='utf-8') as f:
        f.write(text)


def unpack_aars():
    """Returns (res dirs, packages) of the AARs."""
    aars = os.path.join(target, 'aars')
    classes = os.path.join(target, 'classes')
    res_root = os.path.join(target, 'aar-res')
    res_dirs, packages = [], []
    for name in sorted(os.listdir(aars)) if os.path.isdir(aars) else []:
        if not name.endswith('.aar'):
            continue
        aar = os.path.join(aars, name)
        out = os.path.join(res_root, name[:-4])
        stamp = os.path.join(out, '.unpacked')
        with zipfile.ZipFile(aar) as z:
            manifest = z.read('AndroidManifest.xml').decode('utf-8')
            package = re.search(r'package="([^"]+)"', manifest).group(1)
            if not os.path.exists(stamp) or os.path.getmtime(stamp) < os.path.getmtime(aar) \
                    or not os.path.isdir(classes):
                shutil.rmtree(out, ignore_errors=True)
                for entry in z.namelist():
                    if entry.startswith('res/') and not entry.endswith('/'):
                        z.extract(entry, out)
                        if entry.endswith('.xml'):
                            to_aapt1(os.path.join(out, entry))
                    elif entry == 'classes.jar' or (entry.startswith('libs/') and entry.endswith('.jar')):
                        jar = z.extract(entry, out)
                        with zipfile.ZipFile(jar) as j:
                            for e in j.namelist():
                                if e.endswith(('.class', '.kotlin_module')) or (not e.endswith('/') and not e.startswith('META-INF/')):
                                    j.extract(e, classes)
                        os.remove(jar)
                os.makedirs(out, exist_ok=True)
                open(stamp, 'w').close()
        if os.path.isdir(os.path.join(out, 'res')):
            res_dirs.append(os.path.join(out, 'res'))
        packages.append(package)
    return res_dirs, packages


def link_resources(res_dirs, packages):
    gen = os.path.join(target, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    extra = [p for p in APP_PACKAGES + packages if p != 'com.dravario.ku']
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-J', gen, '-M', os.path.join(base, 'src', 'main', 'AndroidManifest.xml'),
           '-I', FRAMEWORK, '-F', os.path.join(target, 'resources.ap_'),
           '--extra-packages', ':'.join(dict.fromkeys(extra))]
    cmd += ['-S', os.path.join(base, 'src', 'main', 'res')]
    for d in res_dirs:
        cmd += ['-S', d]
    result = subprocess.run(cmd, stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True)
    errors = [l for l in result.stdout.splitlines() if 'warning' not in l.lower() or 'error' in l.lower()]
    if result.returncode != 0:
        print('\n'.join(errors[-200:]))
        sys.exit('aapt failed')
    # The assets go into the APK here rather than through aapt -A, which refuses non-ASCII file names
    # (emoji/[微笑].webp); Robolectric reads assets from the APK.
    assets = os.path.join(base, 'src', 'main', 'assets')
    with zipfile.ZipFile(os.path.join(target, 'resources.ap_'), 'a') as apk:
        for root, _, files in os.walk(assets):
            for name in files:
                path = os.path.join(root, name)
                apk.write(path, 'assets/' + os.path.relpath(path, assets).replace(os.sep, '/'))


def write_test_config():
    props = os.path.join(target, 'classes', 'com', 'android', 'tools', 'test_config.properties')
    os.makedirs(os.path.dirname(props), exist_ok=True)
    assets = os.path.join(base, 'src', 'main', 'assets')
    with open(props, 'w') as f:
        f.write('android_merged_manifest=%s\n' % os.path.join(base, 'src', 'main', 'AndroidManifest.xml'))
        f.write('android_resource_apk=%s\n' % os.path.join(target, 'resources.ap_'))
        f.write('android_merged_assets=%s\n' % assets)
        f.write('android_custom_package=com.dravario.ku\n')


copy_sources()
res, pkgs = unpack_aars()
link_resources(res, pkgs)
write_test_config()
