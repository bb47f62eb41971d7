#!/usr/bin/env bash
# Build step (run by the pom): puts the AARs' classes on the class paths and makes R and the binary
# resource package with Debian's aapt, plus the file through which Robolectric finds them.
set -euo pipefail
top=$(pwd)
t=$top/target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=(-S src/main/res)
packages=()
for aar in "$t"/aars/*.aar "$t"/test-aars/*.aar; do
    name=$(basename "$aar" .aar)
    [ -d "$t/aar/$name" ] && continue
    unzip -q -o "$aar" -d "$t/aar/$name"
    classes=$t/classes
    [ -f "$t/aars/$name.aar" ] || classes=$t/test-classes
    [ -f "$t/aar/$name/classes.jar" ] && unzip -q -o "$t/aar/$name/classes.jar" -d "$classes" -x 'META-INF/*'
    if [ -f "$t/aars/$name.aar" ] && [ -n "$(ls -A "$t/aar/$name/res" 2>/dev/null)" ]; then
        res+=(-S "$t/aar/$name/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$t/aar/$name/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay ${extra:+--extra-packages "$extra"} \
    -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=se.dravavia.aceupgrade
PROPS
