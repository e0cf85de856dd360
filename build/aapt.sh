#!/bin/sh
# Android resources without the Android SDK. Run by exec-maven-plugin in generate-sources (see pom.xml),
# after maven-dependency-plugin:copy-dependencies has put every AAR into target/aar/.
#   $1 = ${java.home}   $2 = ${project.build.directory}
# Needs sh, sed, find, Debian's aapt + android-framework-res, and unzip (falls back to the JDK's slower jar tool).
set -eu
JAR="$1/bin/jar"
T="$2"
cd "$(dirname "$0")/.."

x() { # x ZIP DIR: extract ZIP into DIR
  if command -v unzip >/dev/null; then unzip -q -o "$1" -d "$2"; else (cd "$2" && "$JAR" xf "$1"); fi
}

# 1. Unpack each AAR to target/aar/<groupId.artifactId-version>/ and put its classes on the class path.
#    target/classes is the one directory Maven already puts on both the compile and the test class path.
RES_ARGS=""
PKGS=""
mkdir -p "$T/classes"
for aar in "$T"/aar/*.aar; do
  d="${aar%.aar}"
  rm -rf "$d" && mkdir -p "$d"
  x "$aar" "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then x "$j" "$T/classes"; fi
  done
  if [ -d "$d/res" ]; then
    # aapt v1 does not know aapt2's <id name="x"/> shorthand (lifecycle 2.5, savedstate 1.2 use it).
    # android:lStar is API 31 and framework-res.apk is API 29 (core >= 1.7 declares it): make it a plain
    # app attribute whose R.styleable field keeps the name core's classes look for (ColorStateListItem_android_lStar).
    find "$d/res" -path '*/values*/*.xml' -exec sed -i \
      -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr name="android:lStar"[[:space:]]*/>#<attr name="android_lStar" format="float"/>#g' {} +
    RES_ARGS="$RES_ARGS -S $d/res"
  fi
  PKGS="$PKGS
$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
done
PKGS=$(printf '%s\n' "$PKGS" | sed '/^$/d' | sort -u | paste -s -d: -)

# 2. Compile resources: R.java for the app and for every library package (each library's code reads its
#    own R class at run time), plus the binary resource apk that Robolectric loads.
mkdir -p "$T/generated-sources/r"
# shellcheck disable=SC2086
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res $RES_ARGS \
  --extra-packages "$PKGS" \
  -J "$T/generated-sources/r" \
  -F "$T/resources.ap_"

# 3. Robolectric (binary resources mode) finds the apk through this file on the test class path.
mkdir -p "$T/test-classes/com/android/tools"
echo "android_resource_apk=$T/resources.ap_" > "$T/test-classes/com/android/tools/test_config.properties"
