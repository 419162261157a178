#!/usr/bin/env bash
# Android resources + AAR classes for a plain-Maven build run under Robolectric (no Gradle, no SDK).
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin (goal list) has written
# target/aars.txt: one "g:a:aar:v:scope:/abs/path.aar" line per AAR dependency.
#   usage: android-res.sh <project.basedir> <project.build.directory>
# Also writes BuildConfig.
# Needs: aapt + android-framework-res (Debian: apt-get install aapt android-framework-res), perl, unzip (or jar).
set -euo pipefail
BASE=$1
T=$2
LIST=$T/aars.txt
AAR=$T/aar                       # unpacked AARs, one dir per artifact
W=$T/android                     # sanitized res, linked resources.ap_, R.txt
GEN=$T/generated-sources/r       # R.java for the app and every library package
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
APPRES=$BASE/src/main/res
ASSETS=$BASE/src/main/assets

command -v aapt >/dev/null || { echo "android-res: aapt not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FW" ] || { echo "android-res: $FW missing (apt-get install android-framework-res)" >&2; exit 1; }
[ -f "$LIST" ] || { echo "android-res: $LIST missing (maven-dependency-plugin list step)" >&2; exit 1; }

unz() { # unz <zip> <dir>
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"
  else mkdir -p "$2" && (cd "$2" && jar xf "$1"); fi
}

# ---- 0. unpack each AAR into target/aar/<groupId>.<artifactId>-<version>/ ; if the set of AARs
#         changed since the last build, start from scratch (also drops stale classes in target/classes)
sed -n 's/^ *\([^: ]*\):\([^:]*\):aar:\([^:]*\):[^:]*:\(.*\.aar\)$/\1.\2-\3 \4/p' "$LIST" > "$T/aars.resolved"
[ -s "$T/aars.resolved" ] || { echo "android-res: no AARs found in $LIST" >&2; exit 1; }
if ! cmp -s "$T/aars.resolved" "$W/aars.done" 2>/dev/null; then
  rm -rf "$AAR" "$W" "$T/classes"
  mkdir -p "$AAR" "$W" "$T/classes"
  while read -r n f; do unz "$f" "$AAR/$n"; done < "$T/aars.resolved"
  # ---- 1. AAR classes.jar (+ libs/*.jar) -> target/classes, so kotlinc, javac and surefire all see them
  for j in "$AAR"/*/classes.jar "$AAR"/*/libs/*.jar; do if [ -f "$j" ]; then unz "$j" "$T/classes"; fi; done
  cp "$T/aars.resolved" "$W/aars.done"
fi
mkdir -p "$GEN" "$T/test-classes/com/android/tools"
CFG=$T/test-classes/com/android/tools/test_config.properties

# up to date? (no change in app res/manifest/assets, AAR set, or this script since the last link)
if [ -f "$W/resources.ap_" ] && [ -f "$CFG" ] && [ -n "$(find "$GEN" -name R.java -print -quit)" ] &&
   [ -z "$(find "$APPRES" "$MANIFEST" "$W/aars.done" "$0" $( [ -d "$ASSETS" ] && echo "$ASSETS") -newer "$W/resources.ap_" -print -quit)" ]; then
  echo "android-res: up to date"; exit 0
fi

# ---- 2. copy library res/ and make it digestible for aapt v1 + framework-res API 29
rm -rf "$W/libres"; mkdir -p "$W/libres"
S=(); PKGS=()
for d in "$AAR"/*/; do
  n=$(basename "$d")
  [ -s "$d/R.txt" ] || continue                      # no resources -> no R class needed
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && PKGS+=("$pkg")
  if [ -d "$d/res" ]; then cp -r "$d/res" "$W/libres/$n"; S+=(-S "$W/libres/$n"); fi
done
L=$W/libres
# 2a. resource dirs qualified -v30 and up use framework symbols that API 29 lacks (dynamic colors, ...);
#     Robolectric then uses the unqualified fallbacks
find "$L" -mindepth 2 -maxdepth 2 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?$' -exec rm -rf {} +
VALS=$(find "$L" -path '*/values*/*.xml')
# 2b. aapt2-only <id name="x"/> shorthand (activity/lifecycle/savedstate >= 2023)
# 2c. android:lStar (API 31) in core >= 1.7: keep the R field name ColorStateListItem_android_lStar by
#     declaring a local attr 'android_lStar' instead (never set, so ColorStateListInflaterCompat falls back to app:lStar)
# 2d. format="..." on a framework attr reference (constraintlayout 2.1.x) -> aapt1 "already defined"
# 2e. <dimen>30%</dimen> (material >= 1.6) -> fraction-typed dimen item
echo "$VALS" | xargs -r perl -pi -e '
  s#<id name=#<item type="id" name=#g; s#</id>#</item>#g;
  s#<attr name="android:lStar"\s*/>#<attr format="float" name="android_lStar"/>#g;
  s#<attr format="[^"]*" name="android:#<attr name="android:#g;
  s#<dimen name="([^"]+)">([-0-9.]+%p?)</dimen>#<item format="fraction" name="$1" type="dimen">$2</item>#g;'
# 2f. android:lStar="x" in color state lists -> app:lStar="x" (core's compat attribute)
{ grep -rlZ 'android:lStar=' "$L" || true; } | xargs -0 -r perl -0pi -e '
  s#android:lStar=#app:lStar=#g;
  s#<(selector)(?![^>]*xmlns:app=)#<$1 xmlns:app="http://schemas.android.com/apk/res-auto"# unless /xmlns:app=/;'
# 2g. aapt2 <macro> resources (material >= 1.7): inline @macro/NAME, drop definitions
for d in "$L"/*/; do find "$d" -name '*.xml' -print0 | xargs -0 -r perl -e '
  my (%m, %t);
  for my $f (@ARGV) { local $/; open my $h, "<", $f or die; $t{$f} = <$h>; close $h;
    while ($t{$f} =~ m#<macro name="([^"]+)">(.*?)</macro>#gs) { $m{$1} = $2 } }
  exit 0 unless %m;
  for my $f (@ARGV) { my $s = $t{$f}; my $o = $s;
    $s =~ s#[ \t]*<macro name="[^"]+">.*?</macro>\n?##gs;
    for (1..5) { $s =~ s#\@macro/([A-Za-z0-9_.]+)#exists $m{$1} ? $m{$1} : "\@macro/$1"#ge }
    if ($s ne $o) { open my $h, ">", $f or die; print $h $s; close $h } }'; done
# 2h. forward references "@id/x" in layouts (aapt2 accepts, aapt1 wants "@+id/x")
find "$L" -path '*/layout*/*.xml' -print0 | xargs -0 -r perl -pi -e 's#"\@id/#"\@+id/#g'

# ---- 3. link: app res first (wins over libraries), one R class per library package (ids match the table)
APPPKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
A=(); [ -d "$ASSETS" ] && A=(-A "$ASSETS")
rm -rf "$GEN"; mkdir -p "$GEN"
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" -S "$APPRES" "${S[@]}" "${A[@]}" \
  -I "$FW" \
  --extra-packages "$EXTRA" \
  -J "$GEN" -F "$W/resources.ap_" --output-text-symbols "$W"

# ---- BuildConfig: a debug build, which is what unit tests run against; VERSION_NAME is the manifest's
mkdir -p "$GEN/${APPPKG//.//}"
VERSION=$(sed -n 's/.*android:versionName="\([^"]*\)".*/\1/p' "$MANIFEST" | head -n 1)
printf 'package %s;\n\npublic final class BuildConfig {\n  public static final boolean DEBUG = true;\n  public static final String VERSION_NAME = "%s";\n}\n' "$APPPKG" "$VERSION" > "$GEN/${APPPKG//.//}/BuildConfig.java"

# ---- 4. tell Robolectric where the linked resources are (read from the test class path)
cat > "$CFG" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$W/resources.ap_
android_custom_package=$APPPKG
EOF
echo "android-res: linked $(( ${#S[@]} / 2 )) library res dirs, R classes for ${#PKGS[@]} packages + $APPPKG"
