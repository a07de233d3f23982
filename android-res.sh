#!/usr/bin/env bash
# Puts the AARs copied by maven-dependency-plugin (target/aar/*.aar) on the class path,
# compiles app + library resources with Debian's aapt, generates R classes and tells
# Robolectric where the resource APK is. Run by exec-maven-plugin in generate-sources.
set -euo pipefail
cd "$(dirname "$0")"
T=${1:-$PWD/target}; U=$T/aar-unpacked
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$U" "$T/r-gen"; mkdir -p "$U" "$T/r-gen" "$T/classes" "$T/test-classes/com/android/tools" "$T/tmp"

res=() pkgs=()
for aar in "$T"/aar/*.aar; do
  n=$(basename "$aar" .aar); d=$U/$n
  unzip -qo "$aar" -d "$d"
  out=$T/classes; [[ $n == test-* ]] && out=$T/test-classes      # test-only AARs
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out"; done
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done

# aapt2-only shorthand <id name="x"/> (activity, lifecycle, savedstate) -> aapt1 syntax
sed -i 's|<id name="\([^"]*\)"/>|<item name="\1" type="id"/>|' "$U"/*/res/values*/*.xml
# androidx.core >= 1.7 declares <attr name="android:lStar"/> (API 31), unknown to the API-29 framework-res.apk.
# Turn it into a local attr with the same R field name (R.styleable.ColorStateListItem_android_lStar stays).
sed -i 's|<attr name="android:lStar"/>|<attr format="float" name="android_lStar"/>|' "$U"/*/res/values*/*.xml

assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$T/r-gen" -F "$T/resources.ap_"
javac -nowarn -encoding UTF-8 -d "$T/classes" $(find "$T/r-gen" -name R.java)

# host JNI stand-in for the app's missing native-lib for Robolectric (-Djava.library.path=target/jni)
if ls stubs/jni/*.c >/dev/null 2>&1; then
  JH=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
  mkdir -p "$T/jni"
  gcc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" -o "$T/jni/libnative-lib.so" stubs/jni/*.c
fi

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.valnetor.network.refresher
PROPS
