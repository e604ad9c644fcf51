#!/usr/bin/env bash
# Android resource/asset/class preparation for a Gradle-free Maven build.
# Called by exec-maven-plugin in generate-sources: build-android.sh <basedir> <builddir>
# Needs: node/npm, unzip, perl, Debian aapt (v1) and android-framework-res.
set -euo pipefail
BASE=$(cd "$1" && pwd)
BUILD=$2
mkdir -p "$BUILD"; BUILD=$(cd "$BUILD" && pwd)
GEN=$BUILD/android            # everything generated lives here
AARS=$BUILD/aars              # filled by maven-dependency-plugin copy-dependencies (type aar)
CLASSES=$BUILD/classes
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
APP_PKG=cn.com.lornelio.crisisapp

# 1. Capacitor from npm (driven by package.json / package-lock.json).
if [ ! -d "$BASE/node_modules/@capacitor/android/capacitor/src/main/java" ]; then
  (cd "$BASE" && if [ -f package-lock.json ]; then npm ci --no-audit --no-fund; else npm install --no-audit --no-fund; fi)
fi
CAP=$BASE/node_modules/@capacitor/android/capacitor/src/main

rm -rf "$GEN"; mkdir -p "$GEN/aar" "$GEN/res" "$GEN/merged-assets" "$GEN/r-src" "$CLASSES"

# Preprocess a res folder so that aapt v1 (API 29 framework) accepts it.
prep_res() { # src dst
  mkdir -p "$2"; cp -R "$1"/. "$2"/
  # (a) drop resource folders qualified -v31 and higher (unknown to aapt v1 / API 29)
  find "$2" -mindepth 1 -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[1-9]|[4-9][0-9]|[1-9][0-9][0-9])' -exec rm -rf {} +
  # (b) <id name="x"/> -> <item type="id" name="x"/>, (c) android:lStar -> app attr android_lStar
  find "$2" -name '*.xml' -path '*/values*' -print0 | xargs -0 -r perl -0pi -e '
    s#<id\s+name="([^"]+)"\s*/>#<item type="id" name="$1"/>#g;
    s#<id\s+name="([^"]+)"\s*>\s*</id>#<item type="id" name="$1"/>#g;
    s#<attr\s+name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g;'
}

# 2. Extract aars: classes (+ libs/*.jar) into target/classes, res into android/res/<name>.
RES_ARGS=()
PKGS=(com.getcapacitor.android)
prep_res "$BASE/src/main/res" "$GEN/res/app"
prep_res "$CAP/res" "$GEN/res/capacitor"
RES_ARGS+=(-S "$GEN/res/app" -S "$GEN/res/capacitor")
for aar in "$AARS"/*.aar; do
  name=$(basename "$aar" .aar)
  d=$GEN/aar/$name
  unzip -q -o "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$CLASSES"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$CLASSES"; done
  pkg=$(perl -ne 'print $1 if /package="([^"]+)"/' "$d/AndroidManifest.xml")
  [ -n "$pkg" ] && PKGS+=("$pkg")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    prep_res "$d/res" "$GEN/res/$name"
    RES_ARGS+=(-S "$GEN/res/$name")
  fi
done

# Test-only aars (e.g. androidx.test:monitor for Robolectric): classes into target/test-classes.
mkdir -p "$BUILD/test-classes"
for aar in "$BUILD"/test-aars/*.aar; do
  [ -f "$aar" ] || continue
  [ -f "$AARS/$(basename "$aar")" ] && continue
  d=$GEN/test-aar/$(basename "$aar" .aar); mkdir -p "$d"
  unzip -q -o "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$BUILD/test-classes"
done
rm -rf "$CLASSES/META-INF" "$BUILD/test-classes/META-INF"   # aar jars' manifests/kotlin_module files are not needed

# 3. Assets: capacitor's native-bridge.js + app assets.
cp -R "$CAP/assets"/. "$GEN/merged-assets"/
cp -R "$BASE/src/main/assets"/. "$GEN/merged-assets"/
cp "$BASE/src/main/AndroidManifest.xml" "$GEN/AndroidManifest.xml"
cp -R "$GEN/res/app" "$GEN/merged-res"

# 4. aapt: resource apk + R.java for the app and every library package.
EXTRA=$(IFS=:; echo "${PKGS[*]}")
"$AAPT" package -f -m --auto-add-overlay \
  -M "$GEN/AndroidManifest.xml" "${RES_ARGS[@]}" -A "$GEN/merged-assets" \
  -I "$FRAMEWORK_RES" -J "$GEN/r-src" -F "$GEN/resources.ap_" \
  --custom-package "$APP_PKG" --extra-packages "$EXTRA"
# The committed R.java files stay the only copy of their packages.
(cd "$BASE/src/main/java" && find . -name R.java) | while read -r r; do rm -f "$GEN/r-src/$r"; done
echo "build-android.sh: $(find "$GEN/r-src" -name R.java | wc -l) R.java files, $(ls "$AARS"/*.aar | wc -l) aars"
