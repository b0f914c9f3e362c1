#!/bin/bash
# Android build steps that Maven has no plugin for: puts the classes of each AAR that the build
# uses on the class path (in target/classes), makes R with Debian's aapt from src/main/res, R for
# each AAR from its R.txt, and the resource APK and test_config.properties that Robolectric reads.
set -euo pipefail
target=$1
cd "$(dirname "$0")/.."
gen=$target/generated-sources/r
rm -rf "$gen" "$target/aar-x" "$target/aapt"
mkdir -p "$gen" "$target/aapt" "$target/classes" "$target/test-classes/com/android/tools" "$target/aar-x"

for aar in "$target"/aar/*.aar; do
  [ -e "$aar" ] || continue
  x=$target/aar-x/$(basename "$aar" .aar)
  mkdir -p "$x"
  unzip -qo "$aar" classes.jar R.txt AndroidManifest.xml -d "$x" 2>/dev/null || true
  [ -f "$x/classes.jar" ] && unzip -qo "$x/classes.jar" -d "$target/classes"
  # R of the library: its own package, an id for each of its resources.
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)
  if [ -s "$x/R.txt" ] && [ -n "$pkg" ]; then
    out=$gen/${pkg//.//}
    mkdir -p "$out"
    sort -k2,2 -s "$x/R.txt" | awk -v pkg="$pkg" '
      BEGIN { print "package " pkg ";\npublic final class R {" }
      $2 != type { if (type != "") print "}"; type = $2; t++; n = 0; print "public static final class " type " {" }
      $1 == "int[]" { $1 = $2 = ""; sub(/^ +/, ""); name = $1; $1 = ""; print "public static int[] " name " =" $0 ";"; next }
      type == "styleable" { print "public static int " $3 " = " $4 ";"; next }
      { printf "public static int %s = 0x%08x;\n", $3, 2113929216 + t * 65536 + n++ }
      END { if (type != "") print "}"; print "}" }' > "$out/R.java"
  fi
done

fw=/usr/share/android-framework-res/framework-res.apk
aapt package -f -m --auto-add-overlay -J "$target/aapt" -M src/main/AndroidManifest.xml -S src/main/res \
  -I "$fw" -F "$target/resources.ap_" --extra-packages landatro.red.core
(cd "$target/aapt" && find . -name R.java -exec cp --parents {} "$gen" \;)

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.valneren.kids
PROPS
