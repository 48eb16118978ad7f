#!/usr/bin/env bash
# Called by Maven in generate-sources: puts the classes of each AAR on the class path and makes R
# and the resource apk (target/resources.ap_) with Debian's aapt, then tells Robolectric where it is.
set -euo pipefail
t=target
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=() packages=()
for aar in $t/aar/*.aar $t/test-aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    dest=$t/classes
    [[ $aar == $t/test-aar/* ]] && dest=$t/test-classes
    for jar in $(find "$dir" -name '*.jar'); do
        unzip -qo "$jar" -d "$dest" -x 'META-INF/*'
    done
    if [[ $aar == $t/aar/* && -d $dir/res ]]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    --extra-packages "$extra" -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J $t/generated-sources/r -F $t/resources.ap_
printf "android_resource_apk=%s\nandroid_merged_manifest=%s\n" "$PWD/$t/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $t/test-classes/com/android/tools/test_config.properties
