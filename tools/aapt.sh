#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources phase). Does what AGP would do for a unit-test build:
#  1. unzips every AAR listed in target/aar-list.txt (written by dependency:build-classpath)
#  2. puts each AAR's classes.jar + libs/*.jar into target/classes (so javac, kotlinc and surefire see them)
#  3. runs aapt (Debian's aapt 1) over src/main/res + all AAR res dirs against framework-res.apk,
#     writing R.java for the app and for every AAR package, plus the resource apk Robolectric loads
#  4. shrinks each library R.java to subclasses of the app's R and compiles them all into target/classes
#     (so kotlinc/javac need not parse MBs of R sources on every build)
# Steps 1-4 re-run only when an input changed (stamp file); the project's own classes are always rebuilt.
set -euo pipefail
export LC_ALL=C

BASE=$1      # ${project.basedir}
TARGET=$2    # ${project.build.directory}
PKG=$3       # app package (R class package)

FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
for tool in aapt unzip javac; do
  command -v $tool >/dev/null || { echo "aapt.sh: '$tool' not found (run ./build.sh once, it apt-get installs aapt android-framework-res unzip)" >&2; exit 1; }
done
[ -f "$FRAMEWORK" ] || { echo "aapt.sh: $FRAMEWORK missing (apt-get install android-framework-res)" >&2; exit 1; }

AAR_LIST=$TARGET/aar-list.txt
AAR_DIR=$TARGET/aars
R_DIR=$TARGET/generated-sources/r
CLASSES=$TARGET/classes
APK=$TARGET/resources.ap_
STAMP=$TARGET/aapt.stamp
MANIFEST=$BASE/src/main/AndroidManifest.xml
RES=$BASE/src/main/res
ASSETS=$BASE/src/main/assets

PREBUILT=$TARGET/prebuilt-classes.lst   # files in target/classes that came from AARs / R

# Every build recompiles the project's own Kotlin and Java from scratch: kotlin-maven-plugin
# never deletes classes of removed sources, and javac's incremental check does not notice that R
# constants (inlined into Java classes) changed. So wipe everything in target/classes that is
# not an AAR/R class, plus target/test-classes and the compiler plugin's incremental state.
if [ -f "$PREBUILT" ] && [ -d "$CLASSES" ]; then
  comm -23 <(cd "$CLASSES" && find . -type f | sort) "$PREBUILT" | (cd "$CLASSES" && xargs -r -d '\n' rm -f)
fi
rm -rf "$TARGET/test-classes" "$TARGET/maven-status"

# The sources Maven compiles: src/main/java less the first-commit files that do not compile yet,
# listed (one path under src/main/java a line) in build-excluded.txt.
rm -rf "$TARGET/src-main"; cp -r "$BASE/src/main/java" "$TARGET/src-main"
{ grep -v '^#' "$BASE/build-excluded.txt" || true; } | (cd "$TARGET/src-main" && xargs -r -d '\n' rm -f)

# Up to date? (nothing newer than the stamp among inputs, and outputs still present)
if [ -f "$STAMP" ] && [ -f "$APK" ] && [ -f "$PREBUILT" ] \
   && [ -z "$(find "$AAR_LIST" "$MANIFEST" "$RES" "$BASE/tools/aapt.sh" $( [ -d "$ASSETS" ] && echo "$ASSETS" ) -newer "$STAMP" -print -quit)" ]; then
  echo "aapt.sh: resources and AAR classes up to date"
  exit 0
fi

rm -rf "$AAR_DIR" "$R_DIR" "$APK" "$CLASSES" "$PREBUILT"
mkdir -p "$AAR_DIR" "$R_DIR" "$CLASSES"

S_ARGS=(-S "$RES")
EXTRA_PKGS=(com.wenns.swsx)   # the app's second R package, same ids
for aar in $(tr ':' '\n' < "$AAR_LIST"); do
  [ -n "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=$AAR_DIR/$name
  unzip -q -o "$aar" -d "$dir"
  # classes into target/classes (classes.jar and any bundled libs/*.jar)
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$CLASSES"
  done
  # aapt2-only syntax that aapt 1 rejects, rewritten to its aapt 1 equivalent:
  #  - <id name="x"/> (lifecycle, savedstate)          -> <item type="id" name="x"/>
  #  - format= on a reference to a framework attr inside a styleable
  #    (constraintlayout 2.x: <attr format="dimension" name="android:translationX"/>) -> format dropped
  if [ -d "$dir/res" ]; then
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's/<id name="([^"]*)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g' \
      -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' \
      -e 's/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="\1"/g' {} +
  fi
  # resources: every AAR with a non-empty res/ (or R.txt) gets an R class in its own package
  if [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -type f -print -quit)" ]; then
    S_ARGS+=(-S "$dir/res")
  fi
  if { [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -type f -print -quit)" ]; } || [ -s "$dir/R.txt" ]; then
    lib_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$lib_pkg" ] && [ "$lib_pkg" != "$PKG" ] && EXTRA_PKGS+=("$lib_pkg")
  fi
  if grep -qE '<(activity|service|provider|receiver)[ >]' "$dir/AndroidManifest.xml" 2>/dev/null; then
    echo "aapt.sh: NOTE $name declares components in its manifest; they are not merged into the app manifest" >&2
  fi
done

# aapt 1 resolves @id/x in a layout at the point of use, so a forward reference (constraints or
# app:checkedButton naming a view declared further down; aapt2 allows it) fails with
# "No resource found that matches the given name". Declare every @id/ referenced anywhere up front.
GEN_RES=$TARGET/generated-res
rm -rf "$GEN_RES"; mkdir -p "$GEN_RES/values"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  RES_DIRS=(); for s in "${S_ARGS[@]}"; do [ "$s" = -S ] || RES_DIRS+=("$s"); done
  { grep -rhoE '"@id/[A-Za-z0-9_.]+"' --include='*.xml' "${RES_DIRS[@]}" || true; } \
    | sed -E 's/"@id\/([^"]+)"/\1/' | sort -u \
    | sed -E 's/.*/    <item type="id" name="&"\/>/'
  echo '</resources>'
} > "$GEN_RES/values/forward_ids.xml"
S_ARGS+=(-S "$GEN_RES")

A_ARGS=()
[ -d "$ASSETS" ] && A_ARGS=(-A "$ASSETS")
EXTRA=$(IFS=:; echo "${EXTRA_PKGS[*]}")

set -x
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -I "$FRAMEWORK" \
  "${S_ARGS[@]}" \
  "${A_ARGS[@]}" \
  -J "$R_DIR" \
  --extra-packages "$EXTRA" \
  -F "$APK"
set +x

# aapt 1 writes a full copy of the app's R.java into every --extra-packages package (26 x 2.3 MB
# here; ~20 s of javac). All copies hold the same ids, so shrink each library R to empty subclasses of
# the app R's nested classes: the JVM (and javac/kotlinc) resolve R.attr.foo through the superclass.
APP_R=$R_DIR/${PKG//.//}/R.java
NESTED=$(sed -n 's/^ *public static final class \([A-Za-z0-9_]*\) *{.*/\1/p' "$APP_R")
sed -i 's/^\( *\)public static final class /\1public static class /' "$APP_R"
for f in $(find "$R_DIR" -name R.java); do
  [ "$f" = "$APP_R" ] && continue
  lib=$(sed -n 's/^package \(.*\);/\1/p' "$f" | head -1)
  {
    echo "package $lib;"
    echo "/* generated by tools/aapt.sh: same ids as $PKG.R (aapt --extra-packages) */"
    echo "public final class R {"
    echo "    private R() {}"
    for c in $NESTED; do echo "    public static final class $c extends $PKG.R.$c { private $c() {} }"; done
    echo "}"
  } > "$f"
done

# compile the R classes once, here (they depend on nothing)
find "$R_DIR" -name R.java > "$TARGET/r-sources.txt"
javac -nowarn -Xlint:-options -encoding UTF-8 --release 8 -d "$CLASSES" @"$TARGET/r-sources.txt"

(cd "$CLASSES" && find . -type f | sort) > "$PREBUILT"
touch "$STAMP"
echo "aapt.sh: $(wc -l < "$TARGET/r-sources.txt") R classes, resource apk $APK"
